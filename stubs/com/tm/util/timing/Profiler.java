// Stand-in for the core of the com.tm monitoring SDK (not a public package): times the
// core's API calls; keeps the last duration (ms) per class and method.
package com.tm.util.timing;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class Profiler {

    private static final Map<String, Long> durations = new HashMap<>();

    private Profiler() {
    }

    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    public static synchronized void record(final String className, final String method, final long start, final long end) {
        durations.put(className + "." + method, end - start);
    }
}
