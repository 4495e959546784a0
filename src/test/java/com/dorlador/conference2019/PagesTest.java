/*
 * Opens session pages, profiles, the speaker and exhibitor directories, programme search and the
 * question form from the home screen, then compares what they show or start with fixed strings.
 * Local helpers read the WebView's last loaded HTML, flatten each list row's visible text, and
 * describe the last started Intent as a short name plus one extra with the CMS URL removed, so
 * assertions compare plain strings. This file's row helper clicks with a null view and does not
 * settle, so callers settle or move on through AppDriver.next.
 */
package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pages, people and questions, reached from the home screen through the menus. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Test
	public void sessionPageShowsItsTextRowsAndButtonsThatOpenWhatTheyName() {
		Activity page = session(AppDriver.home(), "Day 1", "Opening Keynote");
		assertTrue(html(page), html(page).contains(":00 - 10:00 Hall A</i></br></br><p>Ben Brooks on connected care."));
		assertEquals(Arrays.asList("Profiles:", "Ben Brooks Brooks Research", "Documents:", "Conference Programme"), rows(page));
		// Each button is paired with the Intent it should start. Splitting on a space or = puts
		// the extra's name at index 1, so NotesText pageID=2 gives NotesText, pageID and 2.
		int[] buttons = {R.id.thumbButton, R.id.feedbackButton, R.id.questionButton, R.id.mapButton};
		String[] opens = {"NotesText pageID=2", "WebDisplay link=/web/feedback?pageID=2&userAPIKey=UKEY-ANNA-0001",
				"SpeakerQuestion pageID=2", "GoogleMapDisplay mapID=1"};
		for (int i = 0; i < buttons.length; i++) {
			page.findViewById(buttons[i]).performClick();
			assertEquals(opens[i], started(page, opens[i].split(" |=")[1]));
		}
		opensPdfOnceDownloaded(page);
		row(page, "Ben Brooks");
		assertTrue(AppDriver.screen(AppDriver.next(5)).startsWith("[PageLayoutFullSpeaker]\nBen Brooks\n"));

		Activity workshop = session(AppDriver.home(), "Day 2", "Workshop: Working with Data");
		// kvButton and bookButton both open WebDisplay. The booking link carries the event key
		// after the user key.
		workshop.findViewById(R.id.kvButton).performClick();
		assertEquals("WebDisplay link=/web/vote?pageID=5&userAPIKey=UKEY-ANNA-0001", started(workshop, "link"));
		workshop.findViewById(R.id.bookButton).performClick();
		assertEquals("WebDisplay link=/web/session/book/5?userAPIKey=UKEY-ANNA-0001&eventAPIKey=EVT1-KEY",
				started(workshop, "link"));
	}

	@Test
	public void backOnAPageAfterAnotherKeepsItsOwnRowsAndData() {
		Activity keynote = session(AppDriver.home(), "Day 1", "Opening Keynote");
		row(keynote, "Ben Brooks");
		Activity ben = AppDriver.next(5);
		row(ben, "Panel: Digital Health");
		Activity panel = AppDriver.next(5);
		row(panel, "Carla Cruz");
		AppDriver.next(5).finish();
		panel.finish();
		// After the panel and the second profile are finished, the speaker page must still list
		// its own rows. Index 1 is the keynote with today's date.
		assertEquals("Opening Keynote " + day(0) + " 09:00", rows(ben).get(1));
		// CALL_PHONE is granted beforehand, so tapping phone starts the dial Intent without a
		// permission request.
		shadowOf(ben).grantPermissions(Manifest.permission.CALL_PHONE);
		ben.findViewById(R.id.phone).performClick();
		assertEquals("tel:+44 20 7946 0102", shadowOf(ben).getNextStartedActivity().getDataString());
		ben.finish();
		assertEquals("Conference Programme", rows(keynote).get(3));
		keynote.findViewById(R.id.agendaButtonOn).performClick();
		keynote.findViewById(R.id.agendaButton).performClick();
		// POSITIVE on the agenda dialog starts an Intent whose description extra is the app name.
		MyAgendaTest.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(keynote.getString(R.string.app_name), MyAgendaTest.started().getStringExtra("description"));
		DataBaseHelperChecklist agenda = new DataBaseHelperChecklist(keynote, AppDriver.dataPath());
		agenda.openDataBase();
		// The first three stored agenda fields for page 2 are the page ID, the end time and the
		// start time, in that order.
		assertEquals("[2, 10:00, 09:00]", Arrays.toString(Arrays.copyOf(agenda.getAgenda(2), 3)));
		assertEquals("Opening Keynote", agenda.getAgenda(2)[5]);
		agenda.close();
	}

	@Test
	public void directoryListsPeopleUnderHeadersJumpsSearchesAndOpensAProfile() {
		MainActivity home = AppDriver.home();
		click(home, "Speakers");
		Activity speakers = AppDriver.next(5);
		List<String> all = Arrays.asList("B", "Ben Brooks Brooks Research Chief Scientist\nBrooks Research", "C",
				"Carla Cruz Cruz Labs Data Lead\nCruz Labs");
		assertEquals(all, rows(speakers));
		LinearLayout index = speakers.findViewById(R.id.side_index);
		// Tapping the second side-index entry selects list position 2, the C header.
		index.getChildAt(1).performClick();
		assertEquals(2, ((ListView) speakers.findViewById(android.R.id.list)).getSelectedItemPosition());
		click(speakers, "Search");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("cruz");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(1);
		assertEquals(all.subList(2, 4), rows(speakers));
		click(speakers, "Back");
		assertEquals(all, rows(speakers));
		row(speakers, "Carla Cruz");
		assertTrue(AppDriver.screen(AppDriver.next(5)).startsWith("[PageLayoutFullSpeaker]\nCarla Cruz\n"));

		click(home, "Exhibitors");
		Activity exhibitors = AppDriver.next(5);
		// Exhibitors are grouped under tier headers, each followed by its members.
		assertEquals(Arrays.asList("Gold", "Acme Devices Sales Director Sales Director", "Silver",
				"Bright Pharma Medical Liaison Medical Liaison"), rows(exhibitors));
		row(exhibitors, "Acme Devices");
		opensPdfOnceDownloaded(AppDriver.next(5));
	}

	@Test
	public void directoryOpensWithItsRowsBeforeColoursAreStored() {
		MainActivity home = AppDriver.home();
		AppDriver.forgetColours();
		click(home, "Speakers");
		// Four rows: two letter headers and two people.
		assertEquals(4, rows(AppDriver.next(5)).size());
	}

	@Test
	public void profileShowsDetailsAndSessionsBookedOnesIncludedAndCallsTheShownNumber() {
		MainActivity home = AppDriver.home();
		// The profile image file is deleted first, yet the page HTML must still reference it by
		// name.
		new File(AppDriver.dataPath(), "user2.png").delete();
		click(home, "Speakers");
		row(AppDriver.next(5), "Ben Brooks");
		Activity ben = AppDriver.next(5);
		assertTrue(html(ben), html(ben).contains("<i>Chief Scientist</br>Brooks Research</i></br></br><p>Ben leads research"));
		assertTrue(html(ben), html(ben).contains("<img src='user2.png'"));
		assertEquals(Arrays.asList("Programme:", "Opening Keynote " + day(0) + " 09:00"), rows(ben).subList(0, 2));
		row(ben, "Opening Keynote");
		assertTrue(AppDriver.screen(AppDriver.next(5)).startsWith("[PageLayoutFull]\nOpening Keynote\n"));
		ben.findViewById(R.id.phone).performClick();
		// Without the permission, tapping phone requests CALL_PHONE. The test grants it and
		// delivers the result under the activity's callPhone request code, after which the dial
		// Intent is started.
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(ben).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(ben).grantPermissions(Manifest.permission.CALL_PHONE);
		ben.onRequestPermissionsResult(PageLayoutFullSpeaker.callPhone, new String[] {Manifest.permission.CALL_PHONE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("tel:+44 20 7946 0102", shadowOf(ben).getNextStartedActivity().getDataString());

		click(home, "Delegates");
		row(AppDriver.next(5), "Anna Adams");
		// A delegate's profile lists the sessions that delegate has booked.
		assertEquals(Arrays.asList("Booked sessions:", "Opening Keynote", "Workshop: Working with Data"),
				rows(AppDriver.next(5)));
	}

	@Test
	public void searchProgrammeFindsASessionByATitleWordAndOpensIt() {
		click(AppDriver.home(), "Programme");
		Activity programme = AppDriver.next(10);
		row(programme, "Search Programme");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("Keynote");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity results = AppDriver.next(5);
		assertTrue(rows(results).toString(), rows(results).contains("Opening Keynote " + day(0) + " 09:00 Hall A 2"));
		row(results, "Opening Keynote");
		assertTrue(AppDriver.screen(AppDriver.next(5)).startsWith("[PageLayoutFull]\nOpening Keynote\n"));
	}

	@Test
	public void questionReachesTheCmsWithThePagesIdAndAnEmptyOneIsRefused() {
		MainActivity home = AppDriver.home();
		Activity page = session(home, "Day 1", "Panel: Digital Health");
		page.findViewById(R.id.questionButton).performClick();
		Activity form = AppDriver.next(5);
		CmsStandIn.clearReceived();
		form.findViewById(R.id.submitButton).performClick();
		// A submit with an empty message is refused with this toast.
		assertEquals("Please enter a question and the person you ask it to.", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.message)).setText("Who owns the data?");
		form.findViewById(R.id.submitButton).performClick();
		AppDriver.settle(2);
		assertEquals("Your question has been submitted.", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// The query must hold the event key, page ID 3 as a string, the question text, an empty
		// company and the user's name.
		assertTrue(CmsStandIn.received(), CmsStandIn.received().contains("\"query\": {\"eventAPIKey\": \"EVT1-KEY\", "
				+ "\"pageID\": \"3\", \"questionText\": \"Who owns the data?\", \"userCompany\": \"\", \"userName\": \"Anna Adams\""));

		// The form is reached a second time through the side menu's Ask the Speaker entry, which
		// sends page ID 2.
		home.findViewById(R.id.leftMenuButton).performClick();
		click(AppDriver.next(5), "Ask the Speaker");
		Activity agenda = AppDriver.next(5);
		row(agenda, "Select a session");
		row(agenda, "Opening Keynote");
		form = AppDriver.next(5);
		((EditText) form.findViewById(R.id.message)).setText("Slides?");
		form.findViewById(R.id.submitButton).performClick();
		AppDriver.settle(2);
		assertTrue(CmsStandIn.received(), CmsStandIn.received().contains("\"pageID\": \"2\", \"questionText\": \"Slides?\""));
	}

	/**
	 * Taps the page's programme PDF twice, uncached each time, while the background queue is busy
	 * (a slow download): the viewer opens once the file is there.
	 */
	private static void opensPdfOnceDownloaded(Activity page) {
		File pdf = new File(AppDriver.dataPath(), "programme.pdf");
		for (int i = 0; i < 2; i++) {
			pdf.delete();
			// AsyncTask.execute queues a 300 ms sleep on AsyncTask's default executor, so the PDF
			// tap's download waits behind it.
			AsyncTask.execute(() -> LockSupport.parkNanos(300_000_000L));
			row(page, "Conference Programme");
			// row does not settle, so the file must already exist right after the tap returns.
			assertTrue(pdf.exists());
			assertEquals("PDFView url=/uploads/programme.pdf", started(page, "url"));
		}
	}

	/** Side menu Programme, a day, then the session: the way NavigationFull joins them. */
	private static Activity session(MainActivity home, String day, String title) {
		click(home, "Programme");
		Activity programme = AppDriver.next(10);
		row(programme, day);
		// This file's row does not settle, so the expanded day is settled before the session row
		// is searched.
		AppDriver.settle(1);
		row(programme, title);
		return AppDriver.next(5);
	}

	private static String day(int offset) {
		// Formats now plus offset days, in the UK locale, as a two-digit day, a short month name
		// and a four-digit year. offset * 86400000L is computed as a long.
		return new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.UK)
				.format(new java.util.Date(System.currentTimeMillis() + offset * 86400000L));
	}

	private static String html(Activity activity) {
		// The data string last passed to loadDataWithBaseURL holds the page's HTML.
		return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	/** The component's short name and the named extra of the Activity the screen started last. */
	private static String started(Activity activity, String extra) {
		// Removes the CMS base URL from the extra's value. getShortClassName returns a leading dot
		// for classes in the app's package, which substring(1) drops. If nothing was started,
		// intent is null and getExtras throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		String value = String.valueOf(intent.getExtras().get(extra)).replace(CmsStandIn.url(), "");
		return intent.getComponent().getShortClassName().substring(1) + " " + extra + "=" + value;
	}

	private static void click(Activity activity, String text) {
		// Same lookup as MyAgendaTest.click.
		AppDriver.find(activity.getWindow().getDecorView(), text).performClick();
		AppDriver.settle(1);
	}

	/** Each list row's visible texts, joined by spaces. */
	private static List<String> rows(Activity activity) {
		ListView list = activity.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no convertView. trim drops the trailing space that
			// texts leaves.
			rows.add(texts(list.getAdapter().getView(i, null, list)).trim());
		}
		return rows;
	}

	private static String texts(View view) {
		String out = "";
		// Depth-first walk: a visible, non-empty TextView adds its text and a space, then each
		// child of a ViewGroup is walked. Buttons are TextViews, so their labels are included.
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
			out = ((TextView) view).getText() + " ";
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out += texts(((ViewGroup) view).getChildAt(i));
		}
		return out;
	}

	private static void row(Activity activity, String text) {
		ListView list = activity.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (AppDriver.find(adapter.getView(i, null, list), text) != null) {
				// Passes a null view and position i as both position and id. No settle follows.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows(activity));
	}
}
