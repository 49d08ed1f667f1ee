/*
 * Hands PushNotificationService a message directly and checks its side effects. It checks the
 * static showAlert flag, DashboardActivity's static badge count and LiveData signal, and the
 * posted notification. That notification's tap intent must open NotificationActivity.
 */
package com.melrerex.eastbourne.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.messaging.RemoteMessage;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.NotificationCenter.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {

    @Test
    public void aMessageRaisesTheUnreadStateAndPostsANotificationOpeningTheCentre() {
        // A fresh signal, so screens left open by earlier tests do not react to it.
        DashboardActivity.listen = new MutableLiveData<>();
        // setupService creates the service and runs onCreate before the message is delivered.
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        // The badge count is static and carries over from earlier tests, so only its increase by
        // one is checked.
        int badge = DashboardActivity.countShow;
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Water off", "body", "Friday 9 am to noon")));
        // Runs work queued on the main looper so the count, signal and notification are in place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PushNotificationService.showAlert);
        assertEquals(badge + 1, DashboardActivity.countShow);
        assertEquals("receive mess", DashboardActivity.listen.getValue());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the service's own notificationId.
        Notification posted = shadowOf(manager).getNotification(PushNotificationService.notificationId);
        assertEquals("Water off", shadowOf(posted).getContentTitle());
        assertEquals("Friday 9 am to noon", shadowOf(posted).getContentText());
        // getSavedIntent returns the intent wrapped in the PendingIntent, whose component names
        // the screen a tap opens.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());
    }
}
