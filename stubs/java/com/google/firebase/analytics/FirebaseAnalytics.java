// Stand-in for Firebase Analytics: logs each screen and event it is given to android.util.Log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		Log.i(TAG, "screen " + screenName + " (" + screenClassOverride + ")");
	}

	/**
	 * No check of the event name here, unlike Firebase, which rejects invalid names.
	 */
	public void logEvent(String name, Bundle params) {
		StringBuilder sb = new StringBuilder("event ").append(name);
		if (params != null) {
			for (String key : params.keySet()) sb.append(' ').append(key).append('=').append(params.get(key));
		}
		Log.i(TAG, sb.toString());
	}
}
