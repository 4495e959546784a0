/*
 * Taps through the home screen and its menus and mostly checks only which activity a tap would
 * start and with which extras. The tap and row helpers drain queued intents, click, idle the main
 * looper and return the next queued intent. opens() then checks that intent's class and its
 * name/value extras. Where a screen's own content matters, the returned intent is run with
 * AppDriver.start. Login-only items are tested by emptying the conference table, then logging in
 * and reading the intent that follows.
 */
package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home screen (MainActivity), menu listings (NavigationFull), Info and WebDisplay, tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	/**
	 * Read when the class loads. CmsStandIn.url() starts the CMS process on first use and points
	 * the JVM's HTTP proxy at it.
	 */
	private static final String CMS = CmsStandIn.url();
	/**
	 * Query suffix expected on user-specific links such as Rate the App, Twitter Feed and My
	 * Profile.
	 */
	private static final String KEY = "?userAPIKey=UKEY-ANNA-0001";

	@Test
	public void homeShowsMenusDateSlideshowAndBellAndOpensInfo() {
		MainActivity home = AppDriver.home();
		String screen = AppDriver.screen(home);
		// The first label is today's date in dd/MM/yy, so this check follows the clock. Each label
		// is matched with a trailing newline, so a longer label merely containing it does not
		// count.
		for (String text : new String[] {new SimpleDateFormat("dd/MM/yy").format(new Date()), "Welcome", "Programme",
				"What's On", "Speakers", "Documents", "My Agenda", "Notes", "Venue Map", "Q&A Wall", "Info", "More"}) {
			assertTrue(text + " in " + screen, screen.contains(text + "\n"));
		}
		Animation slideshow = (Animation) ((ImageView) home.findViewById(R.id.splash_anim_view)).getDrawable();
		assertEquals(2, slideshow.getNumberOfFrames());
		assertTrue(slideshow.isRunning());

		TextView count = (TextView) home.findViewById(R.id.webButtonHL);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("4", count.getText().toString());
		// Tapping the bell background opens notifications with parentID 8. After that, the count
		// label that showed 4 is gone and webButton stays visible.
		opens(tap(home.findViewById(R.id.webButtonBG)), PushnotificationSelect.class, "parentID", 8, "subTitle", "Notifications");
		assertEquals(View.GONE, count.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.webButton).getVisibility());

		opens(tap(home.findViewById(R.id.infoButton)), Info.class);
		home.findViewById(R.id.logo).performClick();
		Activity info = AppDriver.next(5);
		assertTrue(AppDriver.screen(info), AppDriver.screen(info).contains("Sample Conference 2019\n"));
		// the description has room above the Back bar
		assertTrue(info.findViewById(R.id.text).getGlobalVisibleRect(new Rect()));
		// Back is expected to finish Info rather than start another screen.
		info.findViewById(R.id.backButton).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void sideMenuItemsOpenTheirScreens() {
		MainActivity home = AppDriver.home();
		opens(tap(home, "Welcome"), PageLayoutFull.class, "pageID", "1", "parentID", "0", "source", 1);
		opens(tap(home, "Speakers"), NavigationFullSpeaker.class, "parentID", "3", "search", 1, "userSort", "lastName");
		opens(tap(home, "Documents"), DocumentSearch.class, "parentID", 4, "title", "Documents", "orig", "orig");
		opens(tap(home, "My Agenda"), MyAgendaListing.class, "level", 1, "type", 4);
		opens(tap(home, "Notes"), Notes.class);
		opens(tap(home, "Venue Map"), GoogleMapDisplay.class, "mapID", 1);
		// the side menu scrolls to its last item, below the screen's edge
		View last = AppDriver.find(home.getWindow().getDecorView(), "Meet the Keynote");
		// requestRectangleOnScreen with immediate true asks the scrolling parent to bring the item
		// into view. Once the looper idles, its full height must be visible.
		last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect();
		assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
		// a "user" item: the speaker page needs the item's user sort
		opens(tap(home, "Meet the Keynote"), PageLayoutFullSpeaker.class, "pageID", "2", "userSort", "");

		Intent whatsOn = tap(home, "What's On");
		opens(whatsOn, NavigationFull.class, "parentID", 12, "search", 2, "side", "side");
		// what runs now: the all-day exhibition, and no session of tomorrow (today's follow the clock)
		String running = rows(AppDriver.start(whatsOn));
		assertTrue(running, running.startsWith("[Exhibition") && !running.contains("Closing Remarks"));

		// the question wall link carries the user's key as it is, with no "%@" before it
		Intent wall = tap(home, "Q&A Wall");
		opens(wall, WebDisplay.class, "link", CMS + "/questions/wall/1?filterEvent=1&userAPIKey=UKEY-ANNA-0001");
		Activity web = AppDriver.start(wall);
		// The WebView shadow's last loaded URL must equal the link extra exactly, so WebDisplay
		// loads it unchanged.
		assertEquals(wall.getStringExtra("link"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		web.findViewById(R.id.backButton).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void programmeDrillsDownToASessionBackOutAndSearches() {
		MainActivity home = AppDriver.home();
		Activity programme = AppDriver.start(opens(tap(home, "Programme"), NavigationFull.class, "parentID", 2, "search", 0));
		assertEquals("[Day 1, Day 2, Search Programme]", rows(programme));
		// Day 1 starts no activity (null) because it shows the day's sessions in the same screen.
		// Back first returns to the day list, and only a second Back finishes the screen.
		assertEquals(null, row(programme, "Day 1"));
		assertEquals("[Opening Keynote, Panel: Digital Health, Exhibition]", rows(programme));
		opens(row(programme, "Opening Keynote"), PageLayoutFull.class, "pageID", "2", "parentID", "9");
		programme.onBackPressed();
		assertEquals("[Day 1, Day 2, Search Programme]", rows(programme));
		assertFalse(programme.isFinishing());
		programme.onBackPressed();
		assertTrue(programme.isFinishing());

		// a session without content found by the programme search says so
		row(programme, "Search Programme");
		// Answering the search dialog with Poster yields a search intent whose info extra is the
		// lowercase poster.
		Intent found = answer("Poster");
		opens(found, search.class, "info", "poster");
		Activity results = AppDriver.start(found);
		ListView list = (ListView) results.findViewById(android.R.id.list);
		list.performItemClick(null, 0, 0);
		assertEquals("No further info available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bottomMenusOpenTheirItemsAgendaModesAndFaqSearch() {
		MainActivity home = AppDriver.home();
		Activity more = AppDriver.start(opens(tap(home, "More"), NavigationFull.class, "parentID", 49, "side", "bottom"));
		opens(row(more, "Notifications"), PushnotificationSelect.class, "parentID", 8);
		opens(row(more, "Brooks Research"), PageLayoutFullSpeaker.class, "pageID", "2", "userSort", "company");
		opens(row(more, "Conference Programme"), PDFView.class, "url", CMS + "/uploads/programme.pdf", "abstractID", 1);
		opens(row(more, "Conference Website"), WebDisplay.class, "link", CMS + "/web/about");
		opens(row(more, "Rate the App"), WebDisplay.class, "link", CMS + "/feedback/view/1" + KEY);
		opens(row(more, "Twitter Feed"), WebDisplay.class, "link", CMS + "/twitter/feed/1" + KEY);
		// a button menu listed here opens as its own screen, its buttons shown
		opens(row(more, "Venue Guide"), NavigationFull.class, "parentID", 61);

		// The left menu button on More opens the Info button menu (parentID 46) and finishes More.
		Activity info = AppDriver.start(opens(tap(more.findViewById(R.id.leftMenuButton)), NavigationFull.class, "parentID", 46));
		assertTrue(more.isFinishing());
		opens(tap(info, "Session Feedback"), MyAgendaListing.class, "type", 2);
		// the agenda refresh must leave the button rows alone
		opens(tap(info, "Live Voting"), MyAgendaListing.class, "type", 1);
		// Ask the Speaker is tapped with no active network and must still open the agenda listing.
		// The saved network info is put back for the steps after it.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		opens(tap(info, "Ask the Speaker"), MyAgendaListing.class, "type", 3);
		shadowOf(cm).setActiveNetworkInfo(online);

		Activity faq = AppDriver.start(opens(tap(info, "FAQ"), NavigationFull.class, "parentID", 20));
		assertEquals("[Is there Wi-Fi?, Where is my badge?]", rows(faq));
		// The search button opens a text dialog. Answering badge filters the FAQ rows in place,
		// and no new screen starts.
		faq.findViewById(R.id.searchButton).performClick();
		answer("badge");
		assertEquals("[Where is my badge?]", rows(faq));
		// Back to the Info buttons: the FAQ list goes with it
		faq.onBackPressed();
		assertTrue(AppDriver.find(faq.getWindow().getDecorView(), "Live Voting").isShown());
		assertFalse(faq.findViewById(android.R.id.list).isShown());
	}

	/**
	 * With the conference rows gone, a login-only item starts nothing. After logging in, the
	 * pending item opens, and next() picks up its intent.
	 */
	@Test
	public void loginOnlyItemsAskForLoginFirst() {
		MainActivity home = AppDriver.home();
		logOut();
		assertEquals(null, tap(home, "My Agenda"));
		AppDriver.login("anna@example.com", "demo1234");
		opens(next(), MyAgendaListing.class, "type", 4);

		Activity more = AppDriver.start(tap(home, "More"));
		// a button tapped on another menu first: the login still opens the list's own row
		tap(AppDriver.start(tap(home.findViewById(R.id.leftMenuButton))), "Session Feedback");
		logOut();
		// My Profile also needs a login. After it, the link carries the user key, event ID 1 and
		// the event key.
		assertEquals(null, row(more, "My Profile"));
		AppDriver.login("anna@example.com", "demo1234");
		opens(next(), WebDisplay.class, "link", CMS + "/user/edit-api/1/1" + KEY + "&eventID=1&eventAPIKey=EVT1-KEY");
	}

	/**
	 * Taps the PDF row of the More list twice, deleting the stored file each time. The file must
	 * be back once the PDFView intent has been queued.
	 */
	@Test
	public void uncachedPdfIsDownloadedBeforeTheViewerOpensEachTime() {
		Activity more = AppDriver.start(tap(AppDriver.home(), "More"));
		File pdf = new File(AppDriver.dataPath() + "programme.pdf");
		for (int i = 0; i < 2; i++) {
			pdf.delete(); // the second time stands for another document not yet downloaded
			opens(row(more, "Conference Programme"), PDFView.class);
			assertTrue(pdf.exists());
		}
	}

	@Test
	public void listShowsWithoutStoredColours() {
		MainActivity home = AppDriver.home();
		AppDriver.forgetColours();
		Activity more = AppDriver.start(tap(home, "More"));
		// A child count above 0 shows the rows were laid out, not only held by the adapter, while
		// no colours are stored.
		assertTrue(((ListView) more.findViewById(android.R.id.list)).getChildCount() > 0);
		assertTrue(rows(more), rows(more).startsWith("[Notifications, "));
	}

	/** The app keeps the login as a conference row in the user's database; without it nobody is logged in. */
	private static void logOut() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppDriver.dataPath() + "conferenceInfo.sqlite", null, 0);
		db.execSQL("DELETE FROM conference");
		db.close();
	}

	/**
	 * Extras are compared with assertEquals on Objects, so a String 1 and an int 1 differ. The
	 * type of each expected value is therefore part of the check.
	 */
	private static Intent opens(Intent intent, Class<?> screen, Object... extras) {
		assertNotNull(screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals((String) extras[i], extras[i + 1], intent.getExtras().get((String) extras[i]));
		}
		return intent;
	}

	/**
	 * Idles the main looper so posted work runs, then takes the next started intent, or null if
	 * none was queued.
	 */
	private static Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent tap(View view) {
		// Drains intents left by earlier steps, so the intent returned belongs to this click.
		while (next() != null) {
		}
		view.performClick();
		return next();
	}

	/** Taps the visible view showing this text (a menu button). */
	private static Intent tap(Activity activity, String text) {
		View view = AppDriver.find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		return tap(view);
	}

	/** Taps the list row with this title. */
	private static Intent row(Activity activity, String name) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		while (next() != null) {
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched on the NavigationFullSearch name exactly. The click passes no view
			// and uses the position as the ID.
			if (((NavigationFullSearch) list.getAdapter().getItem(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
				return next();
			}
		}
		throw new AssertionError(name + " not in " + rows(activity));
	}

	private static String rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(i == 0 ? "" : ", ").append(((NavigationFullSearch) list.getAdapter().getItem(i)).getName());
		}
		return "[" + names + "]";
	}

	/** Types into the showing dialog's text field and presses OK. */
	private static Intent answer(String text) {
		// Assumes the latest dialog is an AlertDialog whose custom view is the EditText that
		// receives the text.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return next();
	}
}
