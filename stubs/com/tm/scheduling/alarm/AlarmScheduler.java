// Stand-in for the core of the com.tm monitoring SDK (not a public package): alarms of
// the core through the framework AlarmManager.
package com.tm.scheduling.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public class AlarmScheduler {

    private final Context context;

    public AlarmScheduler(final Context context) {
        this.context = context;
    }

    public void cancel(final PendingIntent operation) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
    }
}
