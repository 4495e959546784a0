/*
 * Checks the event chooser screens. Each test first opens the home screen with AppDriver.home(),
 * then starts a chooser activity directly and reads or taps its list through the adapter. One test
 * inserts an event row into the downloaded database and deletes it again in finally.
 */
package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventSelectionTest {

	/**
	 * Rows 0 and 3 are section headers and must not be enabled. Row 2 (Sample Workshop 2030) leads
	 * to the holding page in WebDisplay. Row 4 stores event 2 and its key in releaseInfo and opens
	 * Welcome, which asks for a login.
	 */
	@Test
	public void listsCurrentAndPastEventsAndPickingOneOpensItsWelcome() {
		AppDriver.home();
		Activity chooser = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EventSelection.class));
		ListView list = chooser.findViewById(android.R.id.list);
		String rows = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows += ((EventSearchResults) list.getAdapter().getItem(i)).getTitle() + "|";
		}
		assertEquals("Current Events|Sample Conference 2019|Sample Workshop 2030|Past Events|Sample Conference 2018|", rows);
		// Row 1 is the first event after the Current Events header; its logo is read from a
		// freshly built row view.
		ImageView icon = list.getAdapter().getView(1, null, list).findViewById(R.id.logo);
		assertEquals(96, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

		assertFalse(list.getAdapter().isEnabled(0));
		assertFalse(list.getAdapter().isEnabled(3));
		shadowOf(list).performItemClick(2);
		Activity holding = AppDriver.next(5);
		assertTrue(holding instanceof WebDisplay);
		assertTrue(holding.getIntent().getStringExtra("link").endsWith("/web/holding"));

		shadowOf(list).performItemClick(4);
		Activity welcome = AppDriver.next(5);
		assertTrue(welcome instanceof Welcome);
		assertEquals(2, welcome.getSharedPreferences("releaseInfo", 0).getInt("eventID", 0));
		assertEquals("EVT2-KEY", welcome.getSharedPreferences("releaseInfo", 0).getString("EventApiKey", ""));
		assertEquals("Please log in with your email address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// After logging in to event 2, the home screen shows that event's menu: About 2018 appears
		// and Programme does not.
		AppDriver.login("anna@example.com", "");
		String home = AppDriver.screen(AppDriver.next(10));
		assertTrue(home, home.contains("About 2018\n") && !home.contains("Programme\n"));
	}

	/**
	 * Inserts an event with only an ID and a name, so it has no end time. The count stays at 5, as
	 * in the list above, so the new row is left out and the other events still show.
	 */
	@Test
	public void anEventWithNoEndTimeLeavesTheOthersListed() {
		AppDriver.home();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppDriver.dataPath() + "database-download.sqlite", null, 0);
		db.execSQL("INSERT INTO events (eventID, eventName) VALUES (?, ?)", new Object[] {4, "Sample Meetup"});
		try {
			Activity chooser = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EventSelection.class));
			assertEquals(5, ((ListView) chooser.findViewById(android.R.id.list)).getAdapter().getCount());
		} finally {
			db.execSQL("DELETE FROM events WHERE eventID = ?", new Object[] {4});
			db.close();
		}
	}

	/**
	 * The static chooser's eventTwo button opens Welcome with the login prompt. The dynamic
	 * chooser's logo then leads back to MainActivity.
	 */
	@Test
	public void staticChooserOpensWelcomeForEventTwoAndLogoGoesHome() {
		AppDriver.home();
		Activity chooser = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EventSelectionStatic.class));
		chooser.findViewById(R.id.eventTwo).performClick();
		Activity welcome = AppDriver.next(5);
		assertTrue(welcome instanceof Welcome);
		assertEquals("Please log in with your email address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Activity events = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EventSelection.class));
		events.findViewById(R.id.logo).performClick();
		assertTrue(AppDriver.next(5) instanceof MainActivity);
	}
}
