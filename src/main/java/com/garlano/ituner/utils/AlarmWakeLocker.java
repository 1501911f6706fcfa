/*
 * Holds one process-wide wake lock for the alarm's ringing; it is created on the first acquire and
 * reused afterwards.
 */
package com.garlano.ituner.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake, with the screen turned on, while an alarm starts ringing, until
 * release(). The lock is not reference counted: acquiring it again while held changes nothing,
 * and one release() frees it.
 */
public class AlarmWakeLocker {

    private static final String TAG = "myalarm:AlarmWakeLocker";

    private static PowerManager.WakeLock sWakeLock;

    private AlarmWakeLocker() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized void acquire(Context context) {
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // These flags light the screen when the lock is acquired and keep it on briefly after
            // release.
            sWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, TAG);
            sWakeLock.setReferenceCounted(false);
        }
        // The isHeld checks and the synchronized methods make a second acquire, or a release with
        // nothing held, do nothing.
        if (!sWakeLock.isHeld()) {
            sWakeLock.acquire();
        }
    }

    public static synchronized void release() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }
}
