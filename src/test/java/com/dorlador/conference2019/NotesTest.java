/*
 * Walks the Notes feature through the UI: notes written from a session page, from the Notes list
 * and from a document editor; editing and deleting through the row dialog; and mailing through the
 * CMS. addNote and send wrap the editor and the address dialog, and the tests reuse MyAgendaTest's
 * click, row and answer helpers. Each save from the list editor starts a fresh Notes list
 * activity, and the tests call settle before reading its screen.
 */
package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/** From the Notes list: "Add a note", type it, Save; returns the list the editor opens. */
	static Activity addNote(Activity notes, String text) {
		// The activity returned after Save is a new list, not notes, so callers must read the
		// updated list from the return value.
		notes.findViewById(R.id.noteButton).performClick();
		Activity editor = AppDriver.next(5);
		((EditText) editor.findViewById(R.id.message)).setText(text);
		editor.findViewById(R.id.submitButton).performClick();
		return AppDriver.next(5);
	}

	@Test
	public void sessionAndGeneralNotesAreListedEditedAndDeleted() {
		MainActivity home = AppDriver.home();
		MyAgendaTest.click(home, "Programme");
		Activity programme = AppDriver.next(5);
		MyAgendaTest.row(programme, "Day 1");
		MyAgendaTest.row(programme, "Opening Keynote");
		// thumbButton on the session page opens the editor for that session's note. Saving there
		// finishes the editor instead of opening a list.
		AppDriver.next(5).findViewById(R.id.thumbButton).performClick();
		Activity editor = AppDriver.next(5);
		((EditText) editor.findViewById(R.id.message)).setText("it's about care");
		editor.findViewById(R.id.submitButton).performClick();
		assertTrue(editor.isFinishing());

		MyAgendaTest.click(home, "Notes");
		Activity notes = addNote(AppDriver.next(5), "it's general");
		AppDriver.settle(1);
		String screen = AppDriver.screen(notes);
		// General notes sit under General Notes, and session notes under their session title, with
		// the general group first.
		assertTrue(screen, screen.contains("General Notes\nit's general\nOpening Keynote\nit's about care\n"));

		MyAgendaTest.row(notes, "it's general");
		// Tapping a note opens a dialog. POSITIVE opens the editor prefilled with the note, and
		// NEUTRAL deletes it. Each is followed by a new list activity.
		MyAgendaTest.answer(Dialog.BUTTON_POSITIVE);
		editor = AppDriver.next(5);
		EditText message = editor.findViewById(R.id.message);
		assertEquals("it's general", message.getText().toString());
		message.append(", edited");
		editor.findViewById(R.id.submitButton).performClick();
		notes = AppDriver.next(5);
		AppDriver.settle(1);
		assertTrue(AppDriver.screen(notes).contains("General Notes\nit's general, edited\n"));

		MyAgendaTest.row(notes, "it's about care");
		MyAgendaTest.answer(Dialog.BUTTON_NEUTRAL);
		notes = AppDriver.next(5);
		AppDriver.settle(1);
		screen = AppDriver.screen(notes);
		assertTrue(screen, screen.contains("it's general, edited") && !screen.contains("about care"));
	}

	@Test
	public void sendMailsTheNotesThroughTheCmsAndRefusesWhatTheCodeRefuses() {
		MainActivity home = AppDriver.home();
		MyAgendaTest.click(home, "Notes");
		Activity notes = AppDriver.next(5);
		assertEquals("Add a Note", ((Button) notes.findViewById(R.id.noteButton)).getText().toString());
		// Send with no stored notes is refused with a toast.
		notes.findViewById(R.id.submitButton).performClick();
		assertEquals("Submission error - please enter notes first.", ShadowToast.getTextOfLatestToast());

		// a document's note, as PDFView's "Add a note" opens the editor
		Activity docNote = AppDriver.start(new Intent(notes, NotesText.class).putExtra("pageID", "-1").putExtra("edit", "no")
				.putExtra("noteID", "0").putExtra("origin", "doc"));
		((EditText) docNote.findViewById(R.id.message)).setText("on the programme");
		// The document note is saved from an editor started directly with origin doc, pageID -1
		// and noteID 0. In the mail it is labelled with the document title.
		docNote.findViewById(R.id.submitButton).performClick();
		notes = addNote(notes, "it's for mail");
		CmsStandIn.clearReceived();
		// An address with no domain gets a validation message in a dialog, which POSITIVE then
		// closes.
		send(notes, "anna");
		assertTrue(AppDriver.screen(notes).contains("Please enter a valid email."));
		MyAgendaTest.answer(Dialog.BUTTON_POSITIVE);

		send(notes, "anna@example.com");
		AppDriver.settle(3);
		assertEquals("Your Notes have been successfully submitted.", ShadowToast.getTextOfLatestToast());
		// The CMS receives a JSON request for /device/email with the address. Each note is joined
		// as HTML: two breaks, the text, a break, then its group label in bold italics.
		String sent = CmsStandIn.received();
		assertTrue(sent, sent.contains("\"path\": \"/device/email\"") && sent.contains("\"email\": \"anna@example.com\"")
				&& sent.contains("<br/><br/>on the programme<br/><i><b>Conference Programme</b></i>"
				+ "<br/><br/>it's for mail<br/><i><b>General Notes</b></i>"));

		// A later send the CMS refuses (a key it does not know) is reported as failed.
		notes.getSharedPreferences("releaseInfo", 0).edit().putString("bcToken", "UKEY-UNKNOWN").commit();
		send(notes, "anna@example.com");
		AppDriver.settle(3);
		assertEquals("Your notes failed to send. Please try again.", ShadowToast.getTextOfLatestToast());
	}

	/** Presses Send and answers the address dialog with the given address. */
	private static void send(Activity notes, String address) {
		// Relies on Send opening an AlertDialog whose custom view is an EditText.
		notes.findViewById(R.id.submitButton).performClick();
		((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText(address);
		MyAgendaTest.answer(Dialog.BUTTON_POSITIVE);
	}
}
