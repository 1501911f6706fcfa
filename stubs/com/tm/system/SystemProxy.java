// Stand-in for the core of the com.tm monitoring SDK (not a public package): system
// clocks and SDK level.
package com.tm.system;

import android.os.Build;
import android.os.SystemClock;

public final class SystemProxy {

    private SystemProxy() {
    }

    public static long elapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    public static int sdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
