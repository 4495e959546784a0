// Stand-in for the Android support library's ActivityCompat: hands on to the platform.
package android.support.v4.app;

import android.app.Activity;

public final class ActivityCompat {
	private ActivityCompat() {}

	/**
	 * Always calls the platform, unlike the library, which answers itself below API 23.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
