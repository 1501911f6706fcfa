/*
 * Schedules exact wake-up alarms and timers through AlarmManager and reacts to them when they
 * fire, as one broadcast receiver that both sends and receives its own intents. The public
 * schedule methods turn an hour and minute into a Calendar per weekday and funnel into the private
 * seven-argument scheduleAlarm, which either arms or cancels a PendingIntent keyed by weekday and
 * item id. When an intent comes back, onReceive dispatches on its action: a start plays the item
 * through MediaServiceCommandHelper and re-arms the same weekday a week on, a dismiss cancels and
 * skips ahead a week, and a reschedule reloads the alarms RealmController returns. Snoozes carry
 * SNOOZE_DAY, so they fire once.
 */
package com.garlano.ituner.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;
import com.garlano.mytuner.dataprovider.myAlarm.AlarmTimer;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

public class MyAlarmScheduler extends BroadcastReceiver {

    /**
     * Action of the periodic reschedule broadcast armed by the static reScheduleAlarm; it always
     * goes out with request code REQUEST_CODE_ALARM_SCHEDULE, so only one such trigger is pending
     * at a time.
     */
    private static final String ACTION_ALARM_RESCHEDULE =
            "MyAlarmScheduler.ACTION_ALARM_RESCHEDULE";

    public Realm realm;
    /**
     * Assigned only in the reschedule branch of onReceive; getAlarms reads it, so that branch must
     * run before any reload of the stored alarms.
     */
    private MyApplication myApplication;

    private static final String EXTRA_CALENDAR =
            "MyAlarmScheduler.EXTRA_CALENDAR";

    private static final String EXTRA_ITEM_TO_PLAY =
            "MyAlarmScheduler.EXTRA_ITEM_TO_PLAY";

    private static final String ACTION_TIMER_START =
            "MyAlarmScheduler.ACTION_TIMER_START";
    private static final int REQUEST_CODE_TIMER = 4000;

    private static final String ACTION_TIMER_NOTIF_SHOW =
            "MyAlarmScheduler.ACTION_TIMER_NOTIF_SHOW";
    private static final int REQUEST_CODE_TIMER_NOTIF = 5000;
    private static final String ACTION_TIMER_NOTIF_DISMISS =
            "MyAlarmScheduler.ACTION_TIMER_NOTIF_DISMISS";

    private static final String ACTION_ALARM_START =
            "MyAlarmScheduler.ACTION_ALARM_START";
    private static final int REQUEST_CODE_ALARM = 2;

    private static final int REQUEST_CODE_ALARM_SCHEDULE = 999999;

    private static final String ACTION_ALARM_NOTIF_SHOW =
            "MyAlarmScheduler.ACTION_ALARM_NOTIF_SHOW";
    private static final int REQUEST_CODE_ALARM_NOTIF = 3000;
    private static final String ACTION_ALARM_NOTIF_DISMISS =
            "MyAlarmScheduler.ACTION_ALARM_NOTIF_DISMISS";
    private static final String EXTRA_WEEK_DAY =
            "MyAlarmScheduler.EXTRA_WEEK_DAY";

    /**
     * One fixed id, so a new alarm notification replaces the previous one and dismissing clears
     * whichever is showing.
     */
    private static final int NOTIFICATION_ID = 1;

    private static final String EXTRA_CANCEL =
            "MyAlarmScheduler.EXTRA_CANCEL";

    /**
     * Weekday marker for one-shot snoozes. It is -1, outside Calendar's 1 to 7 weekday range, and
     * onReceive also uses it as the default when the weekday extra is missing, so such an intent
     * is treated as a snooze and not re-armed.
     */
    private static int SNOOZE_DAY = -1;

    public MyAlarmScheduler() {
    }


    /**
     * Arms one exact wake-up broadcast 31 minutes from now that makes onReceive reload and re-arm
     * the stored alarms. Since the intent and request code never change, FLAG_UPDATE_CURRENT
     * reuses the same PendingIntent and each call replaces the earlier trigger rather than adding
     * another.
     */
    public static void reScheduleAlarm(Context context) {
        Intent intent = new Intent(context, MyAlarmScheduler.class);
        intent.setAction(ACTION_ALARM_RESCHEDULE);
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        PendingIntent intentPending2 = PendingIntent.getBroadcast(context,
                REQUEST_CODE_ALARM_SCHEDULE, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
        );
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 31);

        // setExactAndAllowWhileIdle exists from API 23 and still fires in Doze; older releases
        // fall back to setExact. The same split is used when arming below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), intentPending2);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), intentPending2);
        }
    }

    /**
     * Arming wrapper: fixes cancel to false and passes everything else through.
     */
    private static void scheduleAlarm(Context context,
                                      int mDayOfWeek,
                                      Calendar calendar, boolean nextWeek, String itemToPlay,
                                      boolean istimer) {
        scheduleAlarm(context, mDayOfWeek, calendar, nextWeek, false, itemToPlay, istimer);
    }

    /**
     * Cancel counterpart for alarms, passing an empty item id; cancelTimer below does the same
     * with the timer action.
     */
    private static void cancelAlarm(Context context,
                                    int mDayOfWeek,
                                    Calendar calendar) {
        scheduleAlarm(context, mDayOfWeek, calendar, false, true, "", false);
    }

    private static void cancelTimer(Context context,
                                    int mDayOfWeek,
                                    Calendar calendar) {
        scheduleAlarm(context, mDayOfWeek, calendar, false, true, "", true);
    }

    /**
     * Core of every schedule and cancel path. It copies the requested time, pushes it a week ahead
     * when asked or when it has already passed, builds a start intent whose action selects alarm
     * or timer, and derives the request code from weekday and item id. Then it either cancels that
     * PendingIntent and clears the notification, or arms it as an exact RTC wake-up.
     */
    private static void scheduleAlarm(Context context,
                                      int mDayOfWeek,
                                      Calendar calendarExpected,
                                      boolean nextWeek,
                                      boolean cancel,
                                      String itemToPlay,
                                      boolean istimer) {

        // Cloned because callers reuse one Calendar across a seven-day loop and onReceive passes
        // the fired time back in; editing it in place would shift the caller's later days.
        Calendar calendar = (Calendar) calendarExpected.clone();
        Calendar calNow = Calendar.getInstance();

        // Example: asked for Monday 08:00 on Wednesday at 10:00, Monday is past, so the alarm goes
        // to next Monday 08:00. A fire time that has just passed, as when onReceive re-arms after
        // firing, also lands exactly one week later. Only one week is ever added.
        if (nextWeek || calendar.before(calNow)) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        Calendar calendarNotif = (Calendar) calendar.clone();
        calendarNotif.add(Calendar.HOUR_OF_DAY, -1);
        if (calendarNotif.before(calNow)) {
            calendarNotif.add(Calendar.HOUR_OF_DAY, 1);
            calendarNotif.add(Calendar.MINUTE, -9);
        }

        // Schedule Alarm
        Intent intent = new Intent(context, MyAlarmScheduler.class);
        if (!istimer)
            intent.setAction(ACTION_ALARM_START);
        else intent.setAction(ACTION_TIMER_START);
        // For a snooze, the weekday extra is SNOOZE_DAY, so the fired snooze is not repeated weekly.
        // Its slot is today's weekday, so cancelling the alarm's days cancels the snooze too.
        intent.putExtra(EXTRA_WEEK_DAY, mDayOfWeek);
        // The Calendar is serializable and travels as an extra, so onReceive gets back the exact
        // fire time to re-arm from.
        intent.putExtra(EXTRA_CALENDAR, calendar);
        intent.putExtra(EXTRA_ITEM_TO_PLAY, itemToPlay);
        intent.putExtra(EXTRA_CANCEL, cancel);


        // Schedule Notif
        Intent intent2 = new Intent(context, MyAlarmScheduler.class);
        if (!istimer)
            intent2.setAction(ACTION_ALARM_NOTIF_SHOW);
        else intent2.setAction(ACTION_TIMER_NOTIF_SHOW);
        intent2.putExtra(EXTRA_WEEK_DAY, mDayOfWeek != SNOOZE_DAY ?
                mDayOfWeek : calNow.get(Calendar.DAY_OF_WEEK));
        intent2.putExtra(EXTRA_CALENDAR, calendar);
        intent2.putExtra(EXTRA_CANCEL, cancel);

        // The request code is the digit 2, the weekday padded to two digits, then the item id,
        // parsed as one int; weekday 3 and item 15 give the string 20315. Each weekday and item
        // pair thus gets its own PendingIntent. The digits must fit in an int, or parseInt throws
        // NumberFormatException.
        int requestCode = Integer.parseInt("2"
                + String.format("%02d",
                mDayOfWeek == SNOOZE_DAY ?
                        calNow.get(Calendar.DAY_OF_WEEK) : mDayOfWeek) + itemToPlay);

        // The item id must be numeric
        Integer.parseInt(itemToPlay);
        // Matching ignores extras, so the cancel path finds the alarm set earlier for the same
        // action and code. FLAG_UPDATE_CURRENT replaces the extras of an existing match with the
        // current ones.
        PendingIntent intentPending = PendingIntent.getBroadcast(context,
                requestCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
        );

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancelling also removes the shown notification, whether or not that slot had anything
        // armed.
        if (cancel) {
            alarmManager.cancel(intentPending);
            MyAlarmScheduler.dismissAlarmNotification(context);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intentPending);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intentPending);
            }
        }

    }

    /**
     * Arms the days listed in daysOfWeek and cancels the other six, all at the same hour and
     * minute; a disabled alarm cancels all seven. Days are Calendar weekday numbers held as
     * strings, from 1 for Sunday to 7 for Saturday, so {"2","6"} means Monday and Friday.
     */
    public static void scheduleAlarmForWeek(Context mContext,
                                            Set<String> daysOfWeek,
                                            int timeHour, int timeMinute,
                                            boolean enabled,
                                            String itemToPlay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeHour);
        calendar.set(Calendar.MINUTE, timeMinute);
        // Seconds and milliseconds are zeroed so the alarm fires on the minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 1; i <= 7; i++) {
            // Setting DAY_OF_WEEK moves the date within the calendar's current week, so some days
            // land in the past and scheduleAlarm pushes them a week on.
            calendar.set(Calendar.DAY_OF_WEEK, i);
            scheduleAlarm(mContext, i, calendar, false,
                    daysOfWeek.contains(String.valueOf(i)) && enabled ? false : true,
                    itemToPlay, false);
        }
    }

    /**
     * Same as the Set overload, but the days come as one string of digits checked with contains,
     * so "246" arms Monday, Wednesday and Friday.
     */
    public static void scheduleAlarmForWeek(Context mContext,
                                            String daysOfWeek,
                                            int timeHour, int timeMinute,
                                            boolean enabled, String itemToPlay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeHour);
        calendar.set(Calendar.MINUTE, timeMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 1; i <= 7; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, i);
            scheduleAlarm(mContext, i, calendar, false,
                    daysOfWeek.contains(String.valueOf(i)) && enabled ? false : true,
                    itemToPlay, false);
        }
    }

    /**
     * Arms a single alarm at the next occurrence of the time, today if it is still ahead and
     * otherwise tomorrow, keyed by that day's weekday; a disabled alarm cancels that slot instead.
     */
    public static void scheduleAlarmOnce(Context mContext,
                                         int timeHour, int timeMinute, boolean enabled, String itemToPlay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeHour);
        calendar.set(Calendar.MINUTE, timeMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        boolean disableAlarm = enabled ? false : true;
        // A time equal to now counts as passed and goes to tomorrow.
        if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            scheduleAlarm(mContext, Calendar.getInstance().get(Calendar.DAY_OF_WEEK), calendar, false,
                    disableAlarm, itemToPlay, false);
        } else {
            Calendar calendarTmp = Calendar.getInstance();
            // Adding a day wraps SATURDAY (7) round to SUNDAY (1). The fire time moves to
            // tomorrow with the slot, so it rings tomorrow, not a week later.
            calendarTmp.add(Calendar.DAY_OF_WEEK, 1);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            scheduleAlarm(mContext, calendarTmp.get(Calendar.DAY_OF_WEEK), calendar, false,
                    disableAlarm, itemToPlay, false);
        }
    }

    /**
     * Timer form of scheduleAlarmForWeek: only the timeDay weekday (1 to 7) is armed when enabled,
     * the other six timer slots are cancelled, and the seconds come from timeSecond.
     */
    public static void scheduleTimerForWeek(Context mContext,
                                            int timeDay,
                                            int timeHour, int timeMinute, int timeSecond,
                                            boolean enabled,
                                            String itemToPlay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeHour);
        calendar.set(Calendar.MINUTE, timeMinute);
        calendar.set(Calendar.SECOND, timeSecond);
        calendar.set(Calendar.MILLISECOND, timeSecond);
        for (int i = 1; i <= 7; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, i);
            scheduleAlarm(mContext, i, calendar, false,
                    timeDay == i && enabled ? false : true,
                    itemToPlay, true);
        }
    }

    /**
     * Posts the single "Next alarm at" notification, with the time in the device's 12 or 24 hour
     * format, and a Dismiss action that sends ACTION_ALARM_NOTIF_DISMISS back to this receiver.
     * The dismiss PendingIntent uses the weekday as its request code, so each weekday keeps a
     * separate dismiss intent.
     */
    @SuppressLint("MissingPermission")
    private static void showAlarmNotification(Context context, int weekDay, Calendar calendar) {
        java.text.DateFormat formatter = DateFormat.getTimeFormat(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "DEFAULT_NOTIFICATION_CHANNEL");
        builder.setSmallIcon(R.drawable.ic_status);

        builder.setContentTitle("Next alarm at " + formatter.format(calendar.getTime()));

        Intent intentDismiss = new Intent(context, MyAlarmScheduler.class);
        intentDismiss.setAction(ACTION_ALARM_NOTIF_DISMISS);
        intentDismiss.putExtra(EXTRA_WEEK_DAY, weekDay);
        intentDismiss.putExtra(EXTRA_CALENDAR, calendar);
        PendingIntent pendingDismiss = PendingIntent.getBroadcast(context, weekDay, intentDismiss, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.addAction(0, "Dismiss", pendingDismiss);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Notification notification = builder.build();

        notificationManager.notify(null, NOTIFICATION_ID, notification);

    }

    /**
     * Clears the notification under the shared untagged id; called on every fire, cancel and
     * dismiss.
     */
    private static void dismissAlarmNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(null, NOTIFICATION_ID);
    }

    /**
     * Arms a one-shot alarm or timer time seconds from now, so a time of 300 rings five minutes
     * later. SNOOZE_DAY makes onReceive skip re-arming.
     */
    public static void snoozeAlarm(Context context, int time, String itemtoplay, boolean istimer) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, time);
        scheduleAlarm(context, SNOOZE_DAY, calendar, false, itemtoplay, istimer);
    }

    /**
     * Copies the Realm result into a plain list; needs myApplication set beforehand.
     */
    public ArrayList<Alarm> getAlarms() {
        ArrayList<Alarm> tempList = new ArrayList<>(RealmController.with(myApplication).getNotDemoEnabledAlarms());
        return tempList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to the snooze weekday, a null item and calendar, and no cancel.
        int weekDay = intent.getIntExtra(EXTRA_WEEK_DAY, SNOOZE_DAY);
        String itemToPlay = intent.getStringExtra(EXTRA_ITEM_TO_PLAY);
        Calendar calendar = (Calendar) intent.getSerializableExtra(EXTRA_CALENDAR);
        boolean cancel = intent.getBooleanExtra(EXTRA_CANCEL, false);


        String action = intent.getAction();
        if (action != null) {
            switch (action) {


                case ACTION_TIMER_START:
                    MyAlarmScheduler.dismissAlarmNotification(context);
                    Log.d("Timer", "Timer Start with " + itemToPlay);

                    // The timer's end time is today at the stored hour, minute and second, found
                    // by looking up the timer by item id; milliseconds keep the current value.
                    Calendar calendar2 = Calendar.getInstance();
                    AlarmTimer timer = RealmController.getInstance().getTimer(String.valueOf(itemToPlay));
                    calendar2.set(Calendar.HOUR_OF_DAY, timer.getmTimeHour());
                    calendar2.set(Calendar.MINUTE, timer.getmTimeMinute());
                    calendar2.set(Calendar.SECOND, timer.getmTimeSecond());


                    MediaServiceCommandHelper.issueMyTimerCommand(context, itemToPlay, calendar2.getTimeInMillis());

                    // Re-arming with the just-fired calendar lands one week later, because that
                    // time is now past.
                    if (weekDay != SNOOZE_DAY) {
                        scheduleAlarm(context, weekDay, calendar, false, itemToPlay, true);
                    }
                    break;
                // Only clears the notification when the intent carries the cancel flag; the branch
                // does nothing else.
                case ACTION_TIMER_NOTIF_SHOW:
                    if (cancel) {
                        MyAlarmScheduler.dismissAlarmNotification(context);
                    }
                    break;
                // Dismissing skips the coming occurrence: the slot is cancelled, then re-armed
                // with nextWeek set so it moves one week past the stored time.
                case ACTION_TIMER_NOTIF_DISMISS:
                    MyAlarmScheduler.dismissAlarmNotification(context);
                    MyAlarmScheduler.cancelTimer(context, weekDay, calendar);
                    if (weekDay != SNOOZE_DAY) {
                        scheduleAlarm(context, weekDay, calendar, true, itemToPlay, true);
                    }
                    break;
                case ACTION_ALARM_START:

                    MyAlarmScheduler.dismissAlarmNotification(context);
                    Log.d("Alarm", "Alarm Start with " + itemToPlay);
                    MediaServiceCommandHelper.issueMyAlarmCommand(context, itemToPlay, false);

                    // Same weekly re-arm as the timer branch; snoozes end here.
                    if (weekDay != SNOOZE_DAY) {
                        scheduleAlarm(context, weekDay, calendar, false, itemToPlay, false);
                    }
                    break;
                case ACTION_ALARM_NOTIF_SHOW:
                    if (cancel) {
                        MyAlarmScheduler.dismissAlarmNotification(context);
                    }
                    break;
                case ACTION_ALARM_NOTIF_DISMISS:
                    MyAlarmScheduler.dismissAlarmNotification(context);
                    MyAlarmScheduler.cancelAlarm(context, weekDay, calendar);

                    if (weekDay != SNOOZE_DAY) {
                        scheduleAlarm(context, weekDay, calendar, true, itemToPlay, false);
                    }
                    break;

                // Loads the application and its Realm first, since getAlarms depends on
                // myApplication.
                case ACTION_ALARM_RESCHEDULE:
                    myApplication = (MyApplication) context.getApplicationContext();
                    realm = RealmController.with(myApplication).getRealm();
                    reScheduleAllAlarm(context);
                    break;
            }
        }
    }

    /**
     * Re-arms or cancels each alarm from getAlarms through reScheduleAlarm; an empty list does
     * nothing.
     */
    public void reScheduleAllAlarm(Context context) {
        ArrayList<Alarm> timerList = getAlarms();
        if (timerList.size() > 0) {
            for (int i = 0; i < timerList.size(); i++) {
                reScheduleAlarm(context, timerList.get(i).getmRepeatDays(), timerList.get(i).getmTimeHour(),
                        timerList.get(i).getmTimeMinute(), timerList.get(i).getId(), timerList.get(i).ismEnable());
            }
        }
    }

    /**
     * Picks the mode from the repeat-day string: null skips the alarm, empty means one occurrence
     * at the next matching time, and any other value lists weekday digits for weekly repeats.
     * AlarmEnable false turns each path into a cancel.
     */
    @SuppressLint("NewApi")
    public void reScheduleAlarm(Context context, String m_repeat_day,
                                int m_time_hour,
                                int m_time_minute,
                                String AlarmId,
                                boolean AlarmEnable) {
        if (m_repeat_day != null) {

            if (m_repeat_day.isEmpty()) {
                scheduleAlarmOnce(context, m_time_hour, m_time_minute, AlarmEnable, AlarmId);
            } else {
                scheduleAlarmForWeek(context, m_repeat_day, m_time_hour, m_time_minute, AlarmEnable, AlarmId);

            }
        }
    }
}
