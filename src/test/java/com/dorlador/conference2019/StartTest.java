package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartDownloadsLogsInAndShowsHomeThenSecondStartGreets() {
		AppDriver.freshInstall();
		AppDriver.launch();
		Activity welcome = AppDriver.next(30);
		assertTrue(welcome instanceof Welcome);
		AppDriver.settle(3);
		// dataPath is joined straight to each file name, so it ends with a separator; after
		// settle(3) each download must exist.
		String data = AppDriver.dataPath();
		for (String file : new String[] {"skin.zip", "topBarHome.png", "database-download.sqlite", "content.sqlite",
				"conferenceInfo.sqlite", "programme.pdf"}) {
			assertTrue(file, new File(data + file).exists());
		}
		assertTrue(CmsStandIn.received().contains("/FCM/"));
		String prompt = "Please log in with your email address and password.";
		assertEquals(prompt, message());

		AppDriver.login("anna@example.com", "wrong");
		// A wrong password shows the same prompt, with Error logging in. placed before it.
		assertEquals("Error logging in. " + prompt, message());

		AppDriver.login("anna@example.com", "demo1234");
		Activity home = AppDriver.next(10);
		assertTrue(home instanceof MainActivity);
		String screen = AppDriver.screen(home);
		assertTrue(screen, screen.contains("Programme\n") && screen.contains("Venue Map\n"));
		assertEquals("Info", ((Button) home.findViewById(R.id.leftMenuButton)).getText().toString());
		assertEquals("More", ((Button) home.findViewById(R.id.rightMenuButton)).getText().toString());

		AppDriver.launch();
		Activity again = AppDriver.next(30);
		assertTrue(again instanceof Welcome);
		assertTrue(AppDriver.screen(again), AppDriver.screen(again).contains("Anna Adams"));
		assertTrue(AppDriver.next(10) instanceof MainActivity);
	}

	@Test
	public void loginWhileTheCmsIsUnreachableEndsInTheErrorDialog() {
		AppDriver.launch();
		Activity welcome = AppDriver.next(30);
		welcome.getSharedPreferences("releaseInfo", 0).edit().putString("CMS_URL", "http://127.0.0.1:1").commit();
		AppDriver.login("anna@example.com", "demo1234");
		assertEquals("Error logging in. Please log in with your email address and password.", message());
	}

	@Test
	public void startWithTheCmsUnreachableEndsInTheErrorDialog() {
		CmsStandIn.url();
		System.setProperty("http.proxyPort", "1");
		try {
			Activity splash = AppDriver.launch();
			AppDriver.settle(2);
			assertEquals(View.GONE, splash.findViewById(R.id.ProgressBar).getVisibility());
			assertEquals("Internet Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(CmsStandIn.port()));
		}
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}
}
