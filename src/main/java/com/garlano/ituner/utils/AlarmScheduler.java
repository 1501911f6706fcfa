package com.garlano.ituner.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garlano.ituner.media.service.MediaService;

import java.util.Calendar;
import java.util.Set;

/**
 * The radio screens' wake-up alarm (settings: alarm on/off, days, time): on each chosen weekday at
 * the chosen time MediaService is started with OPEN_LAST_RADIO, which plays the last radio when
 * nothing is playing. One exact one-shot slot per weekday, at the chosen local time of its next
 * occurrence; MediaService arms the next week's slots when one fires. Days not chosen, or all days
 * when the alarm is off, are cancelled.
 */
public class AlarmScheduler {

    private static final String FROM_ALARM = "ALARM";

    private AlarmScheduler() {
    }

    /**
     * daysOfWeek holds Calendar weekdays as strings ("1" = Sunday ... "7" = Saturday).
     */
    public static void scheduleAlarmForWeek(Context context, Set<String> daysOfWeek, int timeHour, int timeMinute, boolean enabled) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar now = Calendar.getInstance();

        for (int day = 1; day <= 7; day++) {
            PendingIntent pendingIntent = PendingIntent.getService(context, 1000 + day, createIntent(context),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            if (enabled && daysOfWeek != null && daysOfWeek.contains(String.valueOf(day))) {
                Calendar calendar = (Calendar) now.clone();
                calendar.set(Calendar.DAY_OF_WEEK, day);
                calendar.set(Calendar.HOUR_OF_DAY, timeHour);
                calendar.set(Calendar.MINUTE, timeMinute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // A time already past this week starts next week.
                if (!calendar.after(now)) {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            } else {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MediaService.class);
        intent.setAction(MediaService.CMD);
        intent.putExtra(MediaService.CMD, MediaService.CMD_OPEN_LAST_RADIO);
        intent.putExtra("EXTRA_FROM", FROM_ALARM);
        return intent;
    }
}
