// Stand-in for Firebase's FirebaseMessagingService: started with an Intent carrying extras "from" and
// "body" (as the push service would deliver), it hands a RemoteMessage to onMessageReceived and stops.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && (intent.hasExtra("from") || intent.hasExtra("body"))) {
			onMessageReceived(new RemoteMessage(intent.getStringExtra("from"), intent.getStringExtra("body")));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}
}
