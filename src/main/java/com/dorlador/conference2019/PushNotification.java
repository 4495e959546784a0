package com.dorlador.conference2019;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Binding is refused; the message callback below only logs the sender and the notification body.
 */
public class PushNotification extends Service {

    public PushNotification() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("ContentValues", "From: " + remoteMessage.getFrom());

        // getNotification() gives null for data-only messages, so this line expects a message that
        // carries a notification part.
        Log.d("ContentValues", "Notification Message Body: " + remoteMessage.getNotification().getBody());
    }
}
