/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService: real push messages come
 * from Google's servers. This is the service the app extends; a caller (a test) hands it a
 * RemoteMessage through onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
