/*
 * Drives the documents screens of the app under Robolectric as a user would and checks the
 * intents, toasts, stored files and CMS requests that follow. Each test starts from
 * AppDriver.home() and moves on with the private helpers open, row, pdf, choose and send, each of
 * which finds a view by its text and clicks it. Several tests change the downloaded or user SQLite
 * databases directly to build an edge case, then undo the change in a finally block. Requests are
 * read back through CmsStandIn.received(), so a test clears that list before the step it checks;
 * otherwise an earlier request would match.
 */
package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	/**
	 * Keyword browsing narrows the list to one category: the PROGRAMME term lists Conference
	 * Programme but not Digital Health Report. Under View All, that report opens WebDisplay at the
	 * CMS address plus /web/abstract/2 rather than a PDF viewer.
	 */
	@Test
	public void categoryListsItsDocumentsAndAWebLinkOpensWebDisplay() {
		Activity search = open(AppDriver.home(), "Documents");
		Activity terms = open(search, "By Keyword");
		assertTrue(AppDriver.screen(terms), AppDriver.screen(terms).contains("DIGITAL HEALTH\nPROGRAMME\n"));
		row(terms, "PROGRAMME");
		String list = AppDriver.screen(AppDriver.next(5));
		assertTrue(list, list.contains("Conference Programme\n") && !list.contains("Digital Health Report"));

		Activity all = open(search, "View All");
		row(all, "Digital Health Report");
		// getNextStartedActivity returns the intent the row tap queued, so only its target class
		// and link extra are checked and the web screen itself is never run.
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebDisplay.class.getName(), web.getComponent().getClassName());
		assertEquals(CmsStandIn.url() + "/web/abstract/2", web.getStringExtra("link"));
	}

	/**
	 * Colours are forgotten after the Documents screen is open but before View All starts, so the
	 * list has to draw its rows with no stored colour values.
	 */
	@Test
	public void listsShowWithoutStoredColours() {
		Activity search = open(AppDriver.home(), "Documents");
		AppDriver.forgetColours();
		Activity all = open(search, "View All");
		assertTrue(AppDriver.screen(all), AppDriver.screen(all).contains("Conference Programme\n"));
	}

	@Test
	public void eachUncachedPdfOpensOnceDownloaded() {
		Activity all = open(open(AppDriver.home(), "Documents"), "View All");
		// a PDF not yet stored opens once its download has ended, on the second tap too
		File stored = new File(AppDriver.dataPath() + "programme.pdf");
		// The stored file is deleted before each of two taps, so the missing-PDF path runs on the
		// first tap and again on a repeated one.
		for (int i = 0; i < 2; i++) {
			stored.delete();
			// a task ahead of the download on the serial executor holds it back a while
			new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... none) {
					LockSupport.parkNanos(300_000_000L);
					return null;
				}
			}.execute();
			row(all, "Conference Programme");
			// The file has to be back in place once the tap has been handled, which shows the tap
			// itself fetched it again.
			assertTrue("tap " + i, stored.exists());
			assertNotNull(((PDFView) AppDriver.next(5)).imgView.getDrawable());
		}
	}

	/**
	 * Adds two Programme abstracts to the downloaded database, one with a NULL title and one with
	 * an empty title. The list must leave both out, and the side index letter C must still select
	 * position 0.
	 */
	@Test
	public void resultsWithoutTitleKeepTheListAndIndex() {
		Activity terms = open(open(AppDriver.home(), "Documents"), "By Keyword");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppDriver.dataPath() + "database-download.sqlite", null, 0);
		// Rows 98 and 99 are removed again in the finally block, even if an assertion fails, so
		// later tests see unchanged data.
		db.execSQL("INSERT INTO abstracts (abstractID, abstractType, abstractTitle, abstractAuthor, abstractSearchOne)"
				+ " VALUES (98, 'orig', NULL, 'No One', 'Programme'), (99, 'orig', '', 'Ann Empty', 'Programme')");
		try {
			row(terms, "PROGRAMME");
			Activity list = AppDriver.next(5);
			assertTrue(AppDriver.screen(list), AppDriver.screen(list).contains("Conference Programme\n") && !AppDriver.screen(list).contains("Ann Empty"));
			// The index view is found by its text C inside side_index, and settle(1) lets the
			// selection it posts take effect before the position is read.
			AppDriver.find(list.findViewById(R.id.side_index), "C").performClick();
			AppDriver.settle(1);
			assertEquals(0, ((ListView) list.findViewById(android.R.id.list)).getSelectedItemPosition());
		} finally {
			db.execSQL("DELETE FROM abstracts WHERE abstractID IN (98, 99)");
			db.close();
		}
	}

	/**
	 * Follows one PDF from the viewer through the saved list. The first page bitmap must be 1000
	 * by 1415 pixels, and the swipes check pageIndex against fixed expected values.
	 */
	@Test
	public void pdfShowsItsPagesAndIsSavedListedSentAndRemoved() {
		Activity all = open(open(AppDriver.home(), "Documents"), "View All");
		PDFView pdf = pdf(all);
		Bitmap page = ((BitmapDrawable) pdf.imgView.getDrawable()).getBitmap();
		assertEquals(1000, page.getWidth());
		assertEquals(1415, page.getHeight());
		assertTrue(AppDriver.screen(pdf).contains("Please swipe left and right to see further pages"));
		// A dx of -400 drags left from x 500 to x 100, which moves the viewer from page index 0 to
		// 1.
		swipe(pdf.imgView, -400);
		assertEquals(1, pdf.pageIndex);
		swipe(pdf.imgView, 400);
		swipe(pdf.imgView, 400);
		assertEquals(1, pdf.pageIndex);

		choose(pdf, "Save Document");
		assertEquals("This entry has been added to your saved documents", ShadowToast.getTextOfLatestToast());
		Activity saved = open(all, "Saved Documents");
		assertTrue(AppDriver.screen(saved).contains("Conference Programme\n"));
		// Cleared just before sending so the check below matches only this send's request.
		CmsStandIn.clearReceived();
		send(saved, "anna@example.com");
		String sent = CmsStandIn.received();
		// The recorded path holds the event key, the typed address and the saved abstract ID with
		// a trailing comma (1,) before the closing quote, and the same record also holds the
		// user's API key.
		assertTrue(sent, sent.contains("/device/briefcase-send/EVT1-KEY/anna@example.com/Briefcase/1,\"")
				&& sent.contains("\"userAPIKey\": \"UKEY-ANNA-0001\""));
		assertEquals("Your documents have been successfully submitted.", ShadowToast.getTextOfLatestToast());
		CmsStandIn.clearReceived();
		// An address typed with a space is expected in the path with the space as a plus sign and
		// nothing else changed.
		send(saved, "anna @example.com");
		assertTrue(CmsStandIn.received(), CmsStandIn.received().contains("/EVT1-KEY/anna+@example.com/Briefcase/1,\""));

		// Removes through a viewer opened from Saved Documents, then reopens the list to check the
		// row is gone. Send with nothing saved shows an error toast and no address dialog, which
		// is why send gets null.
		choose(pdf(saved), "Remove Document");
		assertEquals("This document has been removed from your saved documents.", ShadowToast.getTextOfLatestToast());
		saved = open(all, "Saved Documents");
		assertTrue(AppDriver.screen(saved), !AppDriver.screen(saved).contains("Conference Programme"));
		send(saved, null);
		assertEquals("Submission error - please select documents first.", ShadowToast.getTextOfLatestToast());

		// a saved document whose row left the downloaded database, or has no title, is left out
		SQLiteDatabase data = SQLiteDatabase.openDatabase(AppDriver.dataPath() + "database-download.sqlite", null, 0);
		data.execSQL("INSERT INTO abstracts (abstractID, abstractTitle, abstractAuthor) VALUES (98, NULL, 'No One')");
		SQLiteDatabase user = SQLiteDatabase.openDatabase(AppDriver.dataPath() + "conferenceInfo.sqlite", null, 0);
		// Briefcase rows for appID 1: ID 99 has no abstract row at all, while ID 98 was just
		// inserted with a NULL title, so each left-out case is covered once.
		user.execSQL("INSERT INTO briefcase (abstractID, appID) VALUES (?, ?), (?, ?)", new Object[] {99, 1, 98, 1});
		user.close();
		try {
			// A count of 0 shows that neither row reaches the adapter.
			assertEquals(0, ((ListView) open(all, "Saved Documents").findViewById(android.R.id.list)).getCount());
		} finally {
			data.execSQL("DELETE FROM abstracts WHERE abstractID = 98");
			data.close();
		}
	}

	/**
	 * Covers the viewer's options list. Email runs three times: with the copy folder blocked by a
	 * plain file, with it free, and for a document whose download fails. Add a note and Related
	 * Content follow.
	 */
	@Test
	public void pdfOptionsEmailItAddANoteAndListRelatedContent() throws IOException {
		PDFView pdf = pdf(open(open(AppDriver.home(), "Documents"), "View All"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// storage that cannot take the copy: the download fails, and the viewer must not hang on it
		File blocked = new File(Environment.getExternalStorageDirectory(), "pdfInsight2");
		// createNewFile returns false when anything already has that name, so this also fails on a
		// leftover pdfInsight2 folder or file from an earlier run.
		assertTrue(blocked.createNewFile());
		choose(pdf, "Email");
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		blocked.delete();
		choose(pdf, "Email");
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The mail intent is a chooser. The send intent inside it is read from EXTRA_INTENT, and
		// its EXTRA_STREAM must point at the copy under pdfInsight2.
		Uri stream = ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(String.valueOf(stream), stream.toString().endsWith("/pdfInsight2/programme.pdf"));
		// a download that fails leaves no partial copy that a later e-mail would send as whole
		Files.copy(new File(AppDriver.dataPath() + "programme.pdf").toPath(), new File(AppDriver.dataPath() + "gone.pdf").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Opens a viewer for gone.pdf from the copy just placed in the data folder, then asks it
		// to e-mail. No gone.pdf may exist under pdfInsight2 afterwards.
		choose((PDFView) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PDFView.class)
				.putExtra("url", CmsStandIn.url() + "/uploads/gone.pdf").putExtra("abstractID", 1)), "Email");
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "pdfInsight2/gone.pdf").exists());

		choose(pdf, "Add a note");
		assertNote();
		Activity related = open(pdf, "Related Content");
		assertTrue(AppDriver.screen(related), AppDriver.screen(related).matches(
				"(?s).*Related content\n.*Hall A\nOpening Keynote\nRelated profiles\nDan Dorsey\nEve Ellis\n.*"));
		// The queued intent is peeked before the Related profiles header is tapped, so assertSame
		// shows the header queued nothing new. The profile row below it then starts a page with
		// pageID 4.
		Intent before = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		row(related, "Related profiles");
		assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		row(related, "Dan Dorsey");
		assertEquals("4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("pageID"));

		// a document that cannot be saved: "Add a note" moves up to row 2
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppDriver.dataPath() + "database-download.sqlite", null, 0);
		// With myBriefcase 0 the options list is one row shorter. choose picks by text, so it
		// still finds Add a note, and a null latest toast shows the pick caused no save.
		db.execSQL("UPDATE abstracts SET myBriefcase = 0 WHERE abstractID = 1");
		try {
			choose(pdf, "Add a note");
			assertNote();
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			db.execSQL("UPDATE abstracts SET myBriefcase = 1 WHERE abstractID = 1");
			db.close();
		}
	}

	/**
	 * Reaches Posters through the left menu. A poster with no link opens AbstractOfflineView, with
	 * HTML built from its title in h3, its author in italics and its text in a paragraph.
	 */
	@Test
	public void posterWithoutLinkOpensAsText() {
		Activity home = AppDriver.home();
		home.findViewById(R.id.leftMenuButton).performClick();
		Activity posters = open(AppDriver.next(5), "Posters");
		row(posters, "Wearables in Care");
		Intent text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AbstractOfflineView.class.getName(), text.getComponent().getClassName());
		assertEquals("<html><head></head><body><h3>Wearables in Care</h3></br><i>Carla Cruz</i></br></br>"
				+ "<p>Poster on wearable monitors in home care.</p></body></html>", text.getStringExtra("content"));
	}

	/**
	 * A new note for a document is expected to carry pageID -1, edit no, noteID 0 and origin doc.
	 * The four values are joined with bars so one assertEquals reports all of them.
	 */
	private static void assertNote() {
		Intent note = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NotesText.class.getName(), note.getComponent().getClassName());
		assertEquals("-1|no|0|doc", note.getStringExtra("pageID") + "|" + note.getStringExtra("edit") + "|"
				+ note.getStringExtra("noteID") + "|" + note.getStringExtra("origin"));
	}

	/** Taps the PDF row of a document list and returns the viewer it opens. */
	private static PDFView pdf(Activity list) {
		row(list, "Conference Programme");
		return (PDFView) AppDriver.next(5);
	}

	/** Opens the viewer's options list, picks an option and hands its answer back, as Android does. */
	private static void choose(PDFView pdf, String option) {
		// Toasts are reset first, so a later getTextOfLatestToast sees only what this option
		// produced, or null if it produced none.
		ShadowToast.reset();
		pdf.findViewById(R.id.webButton).performClick();
		Activity options = AppDriver.next(5);
		row(options, option);
		// receiveResult gives the viewer the options screen's result code and result intent, using
		// the options intent to match the request.
		shadowOf(pdf).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
	}

	/** Presses Send on the saved documents and answers the address dialog, if one shows. */
	private static void send(Activity saved, String email) {
		// Reset so getLatestAlertDialog returns the dialog this press opens, not one left from an
		// earlier send.
		ShadowAlertDialog.reset();
		saved.findViewById(R.id.sendButton).performClick();
		if (email != null) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(email);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Calls AppDriver.settle(1) up to 50 times until a briefcase-send request is recorded,
			// then once more so the reply's toast can appear. This relies on the caller clearing
			// received() first; otherwise an old send ends the wait at once.
			for (int i = 0; i < 50 && !CmsStandIn.received().contains("briefcase-send"); i++) {
				AppDriver.settle(1);
			}
			AppDriver.settle(1);
		}
	}

	/**
	 * Dispatches down, move and up events at y 500, going from x 500 to x 500 plus dx over 40 ms.
	 * A negative dx is therefore a leftward drag.
	 */
	private static void swipe(View view, float dx) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500 + dx / 2, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500 + dx, 500, 0));
	}

	/** Clicks the view showing text and returns the screen it opens. */
	private static Activity open(Activity activity, String text) {
		// performClick returns false when the view has no click listener, so the assertion fails
		// both for a missing label and for a label that cannot be tapped.
		View view = AppDriver.find(activity.getWindow().getDecorView(), text);
		assertTrue(text, view != null && view.performClick());
		return AppDriver.next(5);
	}

	private static void row(Activity activity, String text) {
		ListView list = activity.findViewById(android.R.id.list);
		// Each row is built fresh with getView rather than taken from the visible children, so
		// rows off the screen can still be matched and clicked with their adapter ID.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppDriver.find(row, text) != null) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + AppDriver.screen(activity));
	}
}
