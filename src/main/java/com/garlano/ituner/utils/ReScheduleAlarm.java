/*
 * Re-arms every stored alarm through MyAlarmScheduler whenever this receiver gets a broadcast,
 * since onReceive ignores the intent's contents. onReceive first stores the application and
 * context in fields, which getAlarms and reScheduleAlarm then read, and walks the alarms choosing
 * one-shot or weekly scheduling for each.
 */
package com.garlano.ituner.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garlano.ituner.MyApplication;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;

import io.realm.Realm;

import java.util.ArrayList;

public class ReScheduleAlarm extends BroadcastReceiver {
    public Realm realm;
    private MyApplication myApplication;
    /**
     * Set in onReceive and passed on to the scheduler, so the reschedule methods need onReceive to
     * have run first.
     */
    public Context mContext;

    public ReScheduleAlarm() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        myApplication = (MyApplication) context.getApplicationContext();
        mContext=context;
        realm = RealmController.with(myApplication).getRealm();
        reScheduleAllAlarm();




    }

    public ArrayList<Alarm> getAlarms() {
        ArrayList<Alarm> tempList = new ArrayList<>(RealmController.with(myApplication).getNotDemoEnabledAlarms());
        Log.d("ResultAlarm",tempList.toString());
        return tempList;
    }
    /**
     * Null repeat days skip the alarm, an empty string schedules one occurrence, and digits 1 to 7
     * schedule weekly repeats; a disabled alarm goes down the same paths as a cancel.
     */
    @SuppressLint("NewApi")
    public void reScheduleAlarm(String m_repeat_day,
                                int m_time_hour,
                                int m_time_minute,
                                String AlarmId,
                                boolean AlarmEnable) {
        if (m_repeat_day != null) {

            if (m_repeat_day.isEmpty()) {
                MyAlarmScheduler.scheduleAlarmOnce(mContext,m_time_hour, m_time_minute, AlarmEnable, AlarmId);
            } else {
                MyAlarmScheduler.scheduleAlarmForWeek(mContext,m_repeat_day, m_time_hour, m_time_minute, AlarmEnable, AlarmId);

            }
        }
    }
    /**
     * Processes the alarms in the order Realm returns them; an empty result leaves the schedule
     * untouched.
     */
    public void reScheduleAllAlarm() {
        ArrayList<Alarm> timerList = getAlarms();
        if (timerList.size() > 0) {
            for (int i = 0; i < timerList.size(); i++) {
                reScheduleAlarm(timerList.get(i).getmRepeatDays(), timerList.get(i).getmTimeHour(),
                        timerList.get(i).getmTimeMinute(), timerList.get(i).getId(), timerList.get(i).ismEnable());
            }
        }
    }

}
