package com.dorlador.conference2019;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a device would: starts the launcher Activity, lets the main looper and the
 * background work run, and follows each Activity the app starts.
 */
final class AppDriver {

	/** Where the app keeps its downloads: R.string.dataPath + "app_" + the CMS's AppApiKey. */
	static final File DEVICE_DATA = new File("/data/data/com.dorlador.conference2019");

	private AppDriver() {
	}

	/** A new install: no downloaded data. */
	static void freshInstall() {
		delete(DEVICE_DATA);
	}

	static String dataPath() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", 0).getString("dataPath", "");
	}

	/** Starts the launcher Activity the manifest names, as a device's launcher would. */
	static Activity launch() {
		CmsStandIn.url();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, postCreate and resume, then makes the Activity visible, as
			// a launch would.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper (and time) until the app starts another Activity, then starts it and
	 * returns it; null if none was started within maxSeconds.
	 */
	static Activity next(int maxSeconds) {
		// Each step advances looper time by 100 ms, so next(5) covers 5 s of app time in 50 steps.
		// The 20 ms sleep gives real background threads a turn.
		for (int i = 0; i < maxSeconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// An intent with no component is taken off the queue and passed over.
			if (started != null && started.getComponent() != null) {
				return start(started);
			}
			sleep(20);
		}
		return null;
	}

	/** Lets the looper and background work run for a while. */
	static void settle(int seconds) {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep(20);
		}
	}

	/**
	 * From the app's start to its home screen, logged in as the sample user Anna: the data of an
	 * earlier start in this run is kept, as on a device.
	 */
	static MainActivity home() {
		// skin.zip is present once an earlier launch in this JVM has downloaded data, so that data
		// is reused.
		if (!new File(DEVICE_DATA, "app_demo296/skin.zip").exists()) {
			freshInstall();
		}
		launch();
		// Allows up to 30 s of app time for the next screen, whose login dialog login() then
		// fills.
		next(30);
		login("anna@example.com", "demo1234");
		return (MainActivity) next(10);
	}

	/** Removes the colours the app stores from its config, as before they are first stored. */
	static void forgetColours() {
		RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", 0).edit().remove("mainColor")
				.remove("altColor").remove("headerColor").remove("sideColor").commit();
	}

	/** Fills the showing login dialog's fields and presses its button. */
	static void login(String login, String password) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(login);
		// A dialog with only a login field has no second child, and the password is then ignored.
		if (fields.getChildCount() > 1) {
			((EditText) fields.getChildAt(1)).setText(password);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle runs what the click posted without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen as a person sees it: the Activity's visible texts, then any showing dialog's. */
	static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
		texts(activity.getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("[dialog]\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	/** The visible view showing this text, as a person would find it on the screen. */
	static View find(View view, String text) {
		// An invisible view hides its whole subtree, as on screen.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares the characters, so styled text matches too.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field shows its hint, as a person would read it.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				out.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path. Children go first, since a
		// non-empty directory cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
	}
}
