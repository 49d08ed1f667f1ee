/*
 * Handles each incoming Firebase data message by flagging the dashboard and posting a system
 * notification that opens NotificationActivity. onMessageReceived updates static state shared with
 * the UI (the dashboard listener and counter, showAlert and notificationId), then passes the
 * message's title and body to sendNotification. setupCardViewUnread wires up the in-app unread
 * alert card, and both of its buttons reset showAlert and hide the card.
 */
package com.melrerex.eastbourne.Services;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.NotificationCenter.NotificationActivity;
import com.melrerex.eastbourne.R;

public class PushNotificationService extends FirebaseMessagingService {

    /**
     * Set on each received message and cleared by either button of the unread card.
     */
    public static boolean showAlert = false;


    public static final String FROM_CLICK = "from_click";
    private static final String TAG = "PushNotificationService";
    public static int notificationId = 0;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DashboardActivity.listen.postValue("receive mess");
        DashboardActivity.countShow+=1;
        PushNotificationService.showAlert= true;
        // Incremented before sendNotification so each message gets its own request code and
        // notification id; reusing one would replace the previous notification.
        notificationId+=1;
        // Only the data payload is read; if the title or body key is missing, null is passed on to
        // the builder.
        sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
    }

    private void sendNotification(String title, String body) {
        Intent intent = new Intent(this, NotificationActivity.class);
        // If NotificationActivity is already in the task, CLEAR_TOP finishes the activities above
        // it before this intent is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // One channel, named by project_id, serves every message.
        String channelId = this.getString(R.string.project_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setPriority(NotificationManager.IMPORTANCE_HIGH);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists changes at most its name and description, so
        // repeating this for every message leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", importance);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Must be called after the activity's layout with btnViewNoti, btnDismiss and alertNotiUnread
     * has been set, because findViewById returns null otherwise and setting the listeners would
     * throw.
     */
    public static void setupCardViewUnread(Activity activity, Context context) {

        activity.findViewById(R.id.btnViewNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert = false;
                // INVISIBLE hides the card but keeps its layout space.
                activity.findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
                Intent intent = new Intent(context, NotificationActivity.class);
                context.startActivity(intent);
            }
        });

        activity.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert = false;
                activity.findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
            }
        });

        // Consumes clicks so they don't reach views behind the alert
        activity.findViewById(R.id.alertNotiUnread).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
