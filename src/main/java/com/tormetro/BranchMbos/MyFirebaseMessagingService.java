/*
 * Receives Firebase Cloud Messaging messages and logs them. For a message with a notification
 * payload, onMessageReceived saves the body to shared preferences and then calls sendNotification.
 * sendNotification creates the channel on Android 8.0 and later and posts a notification whose tap
 * opens the splash screen. Any failure while building or posting it is logged, not thrown.
 */
package com.tormetro.BranchMbos;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ResourceBundle;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    ResourceBundle bundle;
    RemoteMessage remoteMessage;
    Boolean received = false;

    /**
     * Preferences "getNotification" and its editor, fetched again for each notification message.
     */
    private SharedPreferences NotificationMessage;
    private SharedPreferences.Editor EditorNotificationMessage;

    public MyFirebaseMessagingService() {
    }

    /**
     * Logs the sender and any data payload. A notification payload is kept for the splash screen
     * (preferences "getNotification", key "message") and shown as a notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            NotificationMessage = getApplicationContext().getSharedPreferences("getNotification", Context.MODE_PRIVATE);
            EditorNotificationMessage = NotificationMessage.edit();
            // Each body overwrites the one before under "message", so only the latest is kept.
            // apply writes it in the background.
            EditorNotificationMessage.putString("message", remoteMessage.getNotification().getBody());
            EditorNotificationMessage.apply();
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String msgTitle) {
        try {
            long when = System.currentTimeMillis();
            Intent intent = new Intent(this, SplashScreen.class);
            String channel_id = this.getString(R.string.channel_name);
            NotificationChannel notificationChannel2 = null;

            // Channels exist only from API 26. On older devices the channel stays null and is
            // never passed to createNotificationChannel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // This id must match setChannelId below for the notification to post on API 26 and
                // later. The name shown to the user comes from R.string.channel_name.
                notificationChannel2 = new NotificationChannel("my_channel_01",
                        channel_id,
                        NotificationManager.IMPORTANCE_HIGH);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this pending intent be sent only once, with request code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel with an id that already exists adds no second channel, so
                // calling this for every message is harmless.
                notificationManager.createNotificationChannel(notificationChannel2);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.drawable.logo);

            // PRIORITY_MAX applies below API 26, while from 26 the channel's IMPORTANCE_HIGH
            // decides. Big-text style lets a long body expand past one line.
            notificationBuilder.setContentTitle(msgTitle)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setChannelId("my_channel_01")
                    .setContentIntent(pendingIntent);
            // The first value is the delay before vibrating, then on and off times alternate: wait
            // 200 ms, vibrate 400, pause 600, vibrate 800, pause 1000.
            notificationBuilder.setVibrate(new long[]{200, 400, 600, 800, 1000});
            // Magenta light, 1000 ms on and 1000 ms off, on devices that have one.
            notificationBuilder.setLights(Color.MAGENTA, 1000, 1000);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Fixed id 0, so each new message replaces the notification already shown instead of
            // adding another.
            mNotificationManager.notify(0, notificationBuilder.build());
        }
        catch (Exception e){
            Log.e(TAG, "Failed to show notification", e);
        }
    }
}
