/*
 * Handles the repeating broadcast scheduled by AppSettingsManager.scheduleNoAlarmNotification.
 * When no alarm is enabled, it posts a reminder notification at most once a week with a randomly
 * chosen message. The time of the last posting is kept in preferences, in seconds.
 */
package com.garlano.ituner.application;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.Utils;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class NoAlarmCreatedReceiver extends BroadcastReceiver {

    private static final String TAG = NoAlarmCreatedReceiver.class.getSimpleName();

    /**
     * One of these messages is picked at random each time a notification is posted.
     */
    private static final int[] MESSAGES_RES = {
            R.string.TRANS_REMEMBER_NOT_1,
            R.string.TRANS_REMEMBER_NOT_2,
            R.string.TRANS_REMEMBER_NOT_3
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "NoAlarmCreatedReceiver.onReceive");
        showNoAlarmCreatedNotification(context);
    }

    public void showNoAlarmCreatedNotification(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        Date aWeekAgoDate = calendar.getTime();

        // The stored value is in seconds, which is why it is multiplied by 1000 below. The default
        // 0 maps to the epoch, which is always more than a week ago, so the first check may post.
        long lastTime = Preferences.getLongSetting(R.string.pref_key_no_alarm_created_notif, 0);

        Date lastDateNotification = new Date(lastTime*1000);

        // Example: a notification 3 days ago is not before the one-week mark, so nothing happens.
        // One 8 days ago lets the alarm check run.
        if (lastDateNotification.compareTo(aWeekAgoDate) < 0) {
            // With any alarm enabled, nothing is posted and the timestamp stays unchanged, so the
            // next broadcast checks again.
            if (RealmController.getInstance().getEnabledAlarms().size() == 0) {
                Intent notificationIntent = new Intent("com.garlano.ituner.NOTIFICATION_LAUNCH_ACTIVITY");
                notificationIntent.addCategory("android.intent.category.DEFAULT");
                // The implicit action is limited to this app's own package.
                notificationIntent.setPackage(context.getPackageName());
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                Random random = new Random();
                String message = context.getString(MESSAGES_RES[random.nextInt(MESSAGES_RES.length)]);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "DEFAULT_NOTIFICATION_CHANNEL");
                mBuilder.setContentTitle(context.getString(R.string.app_name));
                mBuilder.setContentText(message);
                mBuilder.setAutoCancel(true);
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                // The fixed id 10 makes each reminder replace the previous one instead of
                // stacking.
                notificationManager.notify(10, mBuilder.build());
                // Saved only after posting, so the week counts from the last notification actually
                // shown.
                Preferences.setLongSetting(R.string.pref_key_no_alarm_created_notif, Utils.getCurrentTimeInSeconds());
            }
        }
    }
}
