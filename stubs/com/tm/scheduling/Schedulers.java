// Stand-in for the core of the com.tm monitoring SDK (not a public package): gives the
// core's alarm scheduler.
package com.tm.scheduling;

import com.tm.monitoring.CoreManager;
import com.tm.scheduling.alarm.AlarmScheduler;

public final class Schedulers {

    private Schedulers() {
    }

    public static AlarmScheduler getAlarmScheduler() {
        return new AlarmScheduler(CoreManager.getContext());
    }
}
