package com.google.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garlano.ituner.utils.NotificationChannelsHelper;
import com.garlano.myalarm.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message reaches the receiver, which hands it to GcmIntentService, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    @Test
    public void pushMessageShowsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message without text posts nothing.
        push(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("collapse_key", "news"));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        push(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New radios in your country"));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New radios in your country", shadowOf(shown).getContentText());
        // On the app's channel (Android 8 and later drop a notification without one); a tap opens the launcher screen.
        assertEquals(NotificationChannelsHelper.DEFAULT_NOTIFICATION_CHANNEL, shown.getChannelId());
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static void push(Application app, Intent message) {
        app.sendBroadcast(message.addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), handed.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, handed).create().get().onHandleIntent(handed);
    }
}
