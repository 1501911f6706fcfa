/*
 * Creates the app's single notification channel on Android 8.0 and later, where notifications need
 * a channel; earlier versions need none and return at once.
 */
package com.garlano.ituner.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.garlano.itunerlib.R;

/**
 * Creates the notification channel that the media notification (MediaService), the next-alarm
 * notification (MyAlarmScheduler), NoAlarmCreatedReceiver and push messages (GcmIntentService) post to.
 */
public final class NotificationChannelsHelper {

    public static final String DEFAULT_NOTIFICATION_CHANNEL = "DEFAULT_NOTIFICATION_CHANNEL";

    private NotificationChannelsHelper() {
    }

    public static void initializeNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Low importance: the ongoing player notification makes no sound on each update
        NotificationChannel channel = new NotificationChannel(DEFAULT_NOTIFICATION_CHANNEL,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        // Notifications in this channel show no launcher badge dot.
        channel.setShowBadge(false);
        // Creating a channel whose id already exists does not reset an importance the user has
        // changed, so this can run on every start.
        notificationManager.createNotificationChannel(channel);
    }
}
