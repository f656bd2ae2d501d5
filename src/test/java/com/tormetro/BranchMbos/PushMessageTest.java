/*
 * Drives one push message through the messaging service and checks both what it posts and what the
 * splash screen does with it. The test builds a RemoteMessage from a Bundle and hands it to the
 * service. It then reads the posted notification back from Robolectric's shadow
 * NotificationManager. Next it starts the splash screen twice. The first launch must show the
 * message in a dialog whose positive button leads to the login. The second launch must go straight
 * to the login with no dialog.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A push message is shown as a notification, and the splash screen shows it once before going on to the login. */
public class PushMessageTest extends BackOfficeTest {

    @Test
    public void pushMessageIsNotifiedAndShownOnceBySplash() {
        Bundle bundle = new Bundle();
        // The title and body go in under the gcm.notification keys, which RemoteMessage reads as
        // its notification payload.
        bundle.putString("from", "1234567890");
        bundle.putString("gcm.notification.title", "Margin call");
        bundle.putString("gcm.notification.body", "Settlement funds are due by 3 PM today");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Margin call", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Settlement funds are due by 3 PM today",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap target is read from the Intent saved inside the notification's PendingIntent,
        // and it must be the splash screen.
        assertEquals(SplashScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        Robolectric.buildActivity(SplashScreen.class).setup();
        AlertDialog dialog = waitForDialog();
        assertEquals("Notification", String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals("Settlement funds are due by 3 PM today", message(dialog));
        // While the dialog is up, the splash must not have made any back-office request.
        assertTrue(server.calls().isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStarted(LoginActivity.class);

        // The reset clears the dialogs Robolectric remembers, so getLatestDialog below reflects
        // only the second launch. Without it, the first dialog would still be returned and the
        // null check would fail.
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitForStarted(LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
