// Stand-in for the core of the com.tm monitoring SDK (not a public package): keeps the
// lifecycle triggers of the core service in order.
package com.tm.tracking;

import java.util.ArrayList;
import java.util.List;

public class LifecycleTracker {

    public enum Trigger {
        OnStartFromRebootIntent, OnCreate, OnStartFromAndroidSystem, OnStartFromAlarmManager, OnStartCommand,
        OnFinishByStopSelf, OnDestroy, OnLowMemory, OnTaskRemoved, OnTrimMemory, OnStartFromUserInteraction
    }

    private final List<Trigger> records = new ArrayList<>();

    public synchronized void record(final Trigger trigger) {
        records.add(trigger);
    }
}
