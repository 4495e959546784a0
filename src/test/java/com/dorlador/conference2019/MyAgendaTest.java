/*
 * Drives the app under Robolectric from the home screen into My Agenda, the Info forms and the
 * Programme, and checks what each list shows and which screen or external Intent each tap asks
 * for. The static helpers click, row, answer and started are also used by the other test classes,
 * and each calls AppDriver.settle(1) after acting, so tests do not settle between steps. The tests
 * expect the content reached through AppDriver.home to hold two agenda days and sessions with page
 * IDs such as 2, 3 and 5. started takes one Intent off the application's started-activity queue on
 * each call.
 */
package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAgendaTest {

	/**
	 * Finds the view showing text anywhere in the activity's window and clicks it, so menus and
	 * buttons are hit by label. If AppDriver.find returns null, performClick throws a
	 * NullPointerException.
	 */
	static void click(Activity activity, String text) {
		AppDriver.find(activity.getWindow().getDecorView(), text).performClick();
		AppDriver.settle(1);
	}

	/** Taps the list row showing text, as a finger would; returns the row's view. */
	static View row(Activity activity, String text) {
		// Rows are built fresh through the adapter with no convertView, and each is searched for
		// text. The first match is clicked through performItemClick, using its position as both
		// position and id, which runs the list's item click handler. The returned view is that
		// detached copy, not an on-screen row, so clicks on its children reach only the listeners
		// the adapter attached when building it.
		ListView list = activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppDriver.find(row, text) != null) {
				list.performItemClick(row, i, i);
				AppDriver.settle(1);
				return row;
			}
		}
		// On no match, the message carries AppDriver.screen's dump so the failure shows what was
		// listed.
		throw new AssertionError(text + " not listed in\n" + AppDriver.screen(activity));
	}

	/**
	 * Acts on the most recent dialog. button is one of the Dialog.BUTTON_ constants.
	 * TimePickerDialog is an AlertDialog subclass, so time pickers are answered the same way.
	 */
	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		AppDriver.settle(1);
	}

	/** The next screen the app asked for, without starting it. */
	static Intent started() {
		AppDriver.settle(1);
		// getNextStartedActivity removes and returns the oldest recorded Intent, or null when
		// nothing was started; the empty-times case below relies on that null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void agendaListsBookedSessionsUnderTheirDaysAndOpensOne() {
		MainActivity home = AppDriver.home();
		click(home, "My Agenda");
		Activity agenda = AppDriver.next(10);
		ListView list = agenda.findViewById(android.R.id.list);
		// One top-level row per day that has a booked session.
		assertEquals(2, list.getAdapter().getCount());
		String day2 = ((MyAgendaSearchResults) list.getAdapter().getItem(1)).getDate();
		// The day label must look like a weekday name, a two-digit day, a three-letter month and a
		// four-digit year.
		assertTrue(day2, day2.matches("\\w+day \\d\\d \\w{3} \\d{4}"));
		// Tapping a day row expands it into its sessions, each shown as the title, then start -
		// end and the room.
		row(agenda, day2);
		assertTrue(AppDriver.screen(agenda).contains("Workshop: Working with Data\n09:30 - 11:00 Room 2\n"));
		// Back collapses the expanded day before the first day is opened, so the second check sees
		// only the first day's sessions.
		agenda.onBackPressed();
		AppDriver.settle(1);
		row(agenda, ((MyAgendaSearchResults) list.getAdapter().getItem(0)).getDate());
		String screen = AppDriver.screen(agenda);
		assertTrue(screen, screen.contains("Opening Keynote\n09:00 - 10:00 Hall A\n"));
		assertFalse(screen, screen.contains("Workshop"));
		row(agenda, "Opening Keynote");
		Intent page = started();
		// The keynote row asks for PageLayoutFull with pageID passed as the string "2".
		assertEquals(PageLayoutFull.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("pageID"));
	}

	@Test
	public void ownAppointmentLandsUnderItsDayGoesToTheCalendarAndCanBeRemoved() {
		MainActivity home = AppDriver.home();
		click(home, "My Agenda");
		Activity agenda = AppDriver.next(10);
		agenda.findViewById(R.id.agButton).performClick();
		Activity own = AppDriver.next(5);
		// btn1 opens the date picker. Accepting its default date fills R.id.Date, whose text is
		// later used to find the day row.
		own.findViewById(R.id.btn1).performClick();
		answer(Dialog.BUTTON_POSITIVE);
		String day = ((TextView) own.findViewById(R.id.Date)).getText().toString();
		// btn2 and btn3 open the start and end time pickers. 13:05 to 13:45 is 40 minutes, so
		// endTime minus beginTime on the calendar Intent must be 40 * 60000 = 2,400,000 ms.
		own.findViewById(R.id.btn2).performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(13, 5);
		answer(Dialog.BUTTON_POSITIVE);
		own.findViewById(R.id.btn3).performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(13, 45);
		answer(Dialog.BUTTON_POSITIVE);
		((EditText) own.findViewById(R.id.TitleInput)).setText("Bob's lunch");
		((EditText) own.findViewById(R.id.NotesInput)).setText("it's near");
		// Submitting stores the entry and then asks about the calendar. POSITIVE fires an
		// ACTION_EDIT Intent with title, beginTime and endTime extras.
		own.findViewById(R.id.submitButton).performClick();
		answer(Dialog.BUTTON_POSITIVE);
		Intent calendar = started();
		assertEquals(Intent.ACTION_EDIT, calendar.getAction());
		assertEquals("Bob's lunch", calendar.getStringExtra("title"));
		assertEquals(40 * 60000L, calendar.getLongExtra("endTime", 0) - calendar.getLongExtra("beginTime", 0));

		// backButton leads to a new agenda activity. The own entry must follow the keynote under
		// the chosen day, with its notes text after the times.
		own.findViewById(R.id.backButton).performClick();
		agenda = AppDriver.next(5);
		row(agenda, day);
		String screen = AppDriver.screen(agenda);
		assertTrue(screen, screen.contains("Opening Keynote\n09:00 - 10:00 Hall A\nBob's lunch\n13:05 - 13:45 it's near\n"));
		// The keynote's row (no delete button) scrolled away and reused for the own entry shows it again.
		ListView list = agenda.findViewById(android.R.id.list);
		// Position 1 is rendered into the view first built for position 0. The adapter must
		// therefore set infoImage's visibility both ways, not only when showing it.
		View recycled = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, recycled.findViewById(R.id.infoImage).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, recycled, list).findViewById(R.id.infoImage).getVisibility());
		// infoImage is the own entry's delete control, clicked on the detached row that row
		// returns. Reopening the day must then show the keynote alone.
		row(agenda, "Bob's lunch").findViewById(R.id.infoImage).performClick();
		agenda.onBackPressed();
		AppDriver.settle(1);
		row(agenda, day);
		screen = AppDriver.screen(agenda);
		assertTrue(screen, screen.contains("Opening Keynote") && !screen.contains("Bob's lunch"));

		// Saved without picking a date: it asks for one and stores nothing.
		agenda.findViewById(R.id.agButton).performClick();
		own = AppDriver.next(5);
		own.findViewById(R.id.submitButton).performClick();
		assertEquals("Please select a date first.", ShadowToast.getTextOfLatestToast());
		// No dialog was opened, so AppDriver.screen's dump has no dialog marker.
		assertFalse(AppDriver.screen(own).contains("[dialog]"));
		// Saved with a date but no times: YES cannot fill the calendar, and does not throw.
		own.findViewById(R.id.btn1).performClick();
		answer(Dialog.BUTTON_POSITIVE);
		own.findViewById(R.id.submitButton).performClick();
		answer(Dialog.BUTTON_POSITIVE);
		assertEquals(null, started());
	}

	@Test
	public void agendaOpensWithItsRowsBeforeColoursAreStored() {
		MainActivity home = AppDriver.home();
		AppDriver.forgetColours();
		click(home, "My Agenda");
		Activity agenda = AppDriver.next(10);
		row(agenda, ((MyAgendaSearchResults) ((ListView) agenda.findViewById(android.R.id.list)).getAdapter().getItem(0)).getDate());
		assertTrue(AppDriver.screen(agenda).contains("Opening Keynote\n09:00 - 10:00 Hall A\n"));
	}

	@Test
	public void deleteAllAgendaEmptiesTheAgenda() {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "conferenceInfo.sqlite"), null);
		// Both hand-made rows share appID 1, so a zero-length result for appID 1 means both were
		// removed.
		db.execSQL("CREATE TABLE personalAgenda (pageID INTEGER, date TEXT, email TEXT, appID INTEGER)");
		db.execSQL("INSERT INTO personalAgenda VALUES (2, 'Monday', '', 1), (-1, 'Tuesday', '', 1)");
		db.close();
		// Passes the files directory, with a trailing slash, as the helper's path. The table was
		// created in conferenceInfo.sqlite in that directory.
		DataBaseHelperChecklist checklist = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), dir + "/");
		checklist.openDataBase();
		checklist.deleteAllAgenda();
		assertEquals(0, checklist.getLevelOneAgenda(1).length);
		checklist.close();
	}

	@Test
	public void voteFeedbackAndQuestionOpenTheSessionsForms() {
		MainActivity home = AppDriver.home();
		click(home, "Info");
		// Every form link ends with this user key query suffix.
		String key = "&userAPIKey=UKEY-ANNA-0001";

		click(AppDriver.next(5), "Live Voting");
		Activity vote = AppDriver.next(10);
		// The voting list starts as a single Select a session row that expands when tapped.
		assertEquals(1, ((ListView) vote.findViewById(android.R.id.list)).getAdapter().getCount());
		row(vote, "Select a session");
		row(vote, "Workshop: Working with Data");
		Intent form = started();
		assertEquals(WebDisplay.class.getName(), form.getComponent().getClassName());
		assertEquals(CmsStandIn.url() + "/web/vote?pageID=5" + key, form.getStringExtra("link"));

		click(home, "Info");
		click(AppDriver.next(5), "Session Feedback");
		Activity feedback = AppDriver.next(10);
		row(feedback, ((MyAgendaSearchResults) ((ListView) feedback.findViewById(android.R.id.list)).getAdapter().getItem(0)).getDate());
		row(feedback, "Opening Keynote");
		assertEquals(CmsStandIn.url() + "/web/feedback?pageID=2" + key, started().getStringExtra("link"));

		click(home, "Info");
		click(AppDriver.next(5), "Ask the Speaker");
		Activity question = AppDriver.next(10);
		row(question, "Select a session");
		row(question, "Opening Keynote");
		Intent ask = started();
		assertEquals(SpeakerQuestion.class.getName(), ask.getComponent().getClassName());
		// pageID is read through getExtras and String.valueOf, so the check passes whether the
		// extra was put as a String or as a number.
		assertEquals("2", String.valueOf(ask.getExtras().get("pageID")));
		assertEquals("na", ask.getStringExtra("qTo"));
	}

	@Test
	public void sessionsAddedFromARowOrPageLandInMyAgendaAndOutliveTheirPage() {
		MainActivity home = AppDriver.home();
		click(home, "Programme");
		Activity programme = AppDriver.next(5);
		row(programme, "Day 1");
		// agendaImg on a programme row adds that session. NEGATIVE declines the dialog that
		// follows, so no calendar Intent is queued.
		row(programme, "Panel: Digital Health").findViewById(R.id.agendaImg).performClick();
		answer(Dialog.BUTTON_NEGATIVE);
		click(home, "Programme");
		programme = AppDriver.next(5);
		row(programme, "Day 2");
		row(programme, "Speakers' Corner").findViewById(R.id.agendaImg).performClick();
		answer(Dialog.BUTTON_NEGATIVE);
		// Tapping the row itself opens the session page, whose agendaButton adds the session the
		// same way.
		row(programme, "Closing Remarks");
		Activity page = AppDriver.next(5);
		page.findViewById(R.id.agendaButton).performClick();
		answer(Dialog.BUTTON_NEGATIVE);

		click(home, "My Agenda");
		Activity agenda = AppDriver.next(10);
		ListView list = agenda.findViewById(android.R.id.list);
		String day1 = ((MyAgendaSearchResults) list.getAdapter().getItem(0)).getDate();
		String day2 = ((MyAgendaSearchResults) list.getAdapter().getItem(1)).getDate();
		row(agenda, day2);
		assertTrue(AppDriver.screen(agenda).contains("Closing Remarks\n16:00 - 16:30 Hall A\n"));
		// Reads the user's data directly. The agenda row for page ID 10 carries the session title
		// at index 5.
		DataBaseHelperChecklist saved = new DataBaseHelperChecklist(agenda, AppDriver.dataPath());
		saved.openDataBase();
		assertEquals("Speakers' Corner", saved.getAgenda(10)[5]);
		saved.close();
		agenda.onBackPressed();
		AppDriver.settle(1);
		row(agenda, day1);
		assertTrue(AppDriver.screen(agenda).contains("Panel: Digital Health\n11:00 - 12:30 Hall A\n"));

		// The next download no longer has the panel's page; the saved entry stays in the user's data.
		SQLiteDatabase content = SQLiteDatabase.openDatabase(AppDriver.dataPath() + "database-download.sqlite", null, 0);
		// Page 3 is the panel's page. After it is deleted, day 1 shows only the keynote, yet
		// Session Feedback still lists 2 day rows.
		content.execSQL("DELETE FROM pages WHERE pageID = ?", new Object[] {3});
		content.close();
		click(home, "My Agenda");
		agenda = AppDriver.next(10);
		row(agenda, day1);
		String screen = AppDriver.screen(agenda);
		assertTrue(screen, screen.contains("Opening Keynote") && !screen.contains("Panel"));
		click(home, "Info");
		click(AppDriver.next(5), "Session Feedback");
		ListView feedback = AppDriver.next(10).findViewById(android.R.id.list);
		assertEquals(2, feedback.getAdapter().getCount());
	}
}
