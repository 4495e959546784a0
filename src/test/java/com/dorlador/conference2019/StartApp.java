package com.dorlador.conference2019;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app (README: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false),
 * with the CMS stand-in as its server, follows each screen it opens and prints the one it ends on.
 * -Dlogin=... and -Dpassword=... answer the login dialog as a user would; -Dfresh=false keeps the
 * data a previous start downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// Data is wiped before each start unless -Dfresh=false is given.
		if (!"false".equals(System.getProperty("fresh"))) {
			AppDriver.freshInstall();
		}
		Activity screen = AppDriver.launch();
		// Follows screens until AppDriver.next returns null. At that point screen holds the last
		// one opened.
		for (Activity next; (next = AppDriver.next(30)) != null; screen = next) {
			System.out.println("opened " + next.getClass().getSimpleName());
			// The welcome screen is printed before the login is answered, so its prompt shows in
			// the output.
			if (next instanceof Welcome && System.getProperty("login") != null) {
				System.out.print(AppDriver.screen(next));
				AppDriver.login(System.getProperty("login"), System.getProperty("password", ""));
			}
		}
		ChatServer.runService();
		System.out.print(AppDriver.screen(screen));
	}
}
