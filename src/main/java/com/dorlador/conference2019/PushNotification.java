package com.dorlador.conference2019;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The messaging service: the message callback below only logs the sender and the notification body.
 */
public class PushNotification extends FirebaseMessagingService {

    public PushNotification() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("ContentValues", "From: " + remoteMessage.getFrom());

        // getNotification() gives null for data-only messages, so this line expects a message that
        // carries a notification part.
        Log.d("ContentValues", "Notification Message Body: " + remoteMessage.getNotification().getBody());
    }
}
