// Stand-in for the core of the com.tm monitoring SDK (not a public package): receives
// the heartbeat alarm, reports and schedules the next one daily; saves the state where HBService reads it.
package com.tm.hbs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.tm.monitoring.CoreManager;
import com.tm.system.SystemProxy;

public class HeartbeatReceiver extends BroadcastReceiver {

    public enum State {
        INACTIVE, ACTIVE, PENDING;

        public static State[] all() {
            return values();
        }
    }

    private static final String ACTION_HEARTBEAT = "com.radioopt.tm.heartbeat";
    private static final long INTERVAL = 24L * 60L * 60L * 1000L;

    public static HeartbeatReceiver instance = null;

    public final Context context;
    public HeartbeatState heartbeatState = new HeartbeatState();

    private HeartbeatReceiver(final Context context) {
        this.context = context;
    }

    public static HeartbeatReceiver create(final Context context) {
        instance = new HeartbeatReceiver(context);
        return instance;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            if (ACTION_HEARTBEAT.equals(intent.getAction())) {
                new HeartbeatReport(heartbeatState).send();
                scheduleNext();
            }
        } catch (final Exception e) {
            CoreManager.reportException(e);
        }
    }

    public void scheduleNext() {
        HeartbeatPreferences.get().edit()
                .putLong("KEY_ACTICATION_TS", heartbeatState.activationTime)
                .putLong("KEY_DEACTIVATION_TS", heartbeatState.deactivationTime)
                .putLong("KEY_LAST_TRANSMISSION_TS", heartbeatState.lastTransmissionTime)
                .putString("KEY_LAST_TRANSMISSION_RESPONSE",
                        Base64.encodeToString(heartbeatState.lastResponse.getBytes(), Base64.NO_WRAP))
                .putInt("KEY_HEARTBEAT_STATE", heartbeatState.status.ordinal())
                .apply();
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, SystemProxy.currentTime() + INTERVAL, getAlarmIntent());
    }

    public PendingIntent getAlarmIntent() {
        final Intent intent = new Intent(ACTION_HEARTBEAT).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
