package com.tm.stlib;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.tm.corelib.ROContext;
import com.tm.monitoring.ExceptionReporter;
import com.tm.permissions.PermissionCheck;
import com.tm.speedtest.SpeedTestMonitor;

/**
 * <p>
 * Performance test that is triggered through handler messages.
 * </p>
 *
 */
public class ROPerformanceTest implements Handler.Callback {

    boolean           active;
    boolean           enabled;

    protected SpeedTestMonitor monitor;

    /**
     * <p>
     * Initializes the performance test
     * </p>
     */
    public void start() {
        this.active = true;

        if (!ROContext.isCoreLibDisabledRemotely() && this.enabled) {

        }
    }

    /**
     * Determines whether or not this device supports background performance testing
     *
     * @return flag
     */
    public static boolean isSupported() {
        // Runtime permissions only exist from API 23, so older devices are always supported
        // without a check.
        return ((Build.VERSION.SDK_INT < 23) || PermissionCheck.isGranted(false));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Exceptions are reported, not rethrown, so a failing test cannot crash the handler's
        // thread.
        try {
            if (ROContext.isCoreLibDisabledRemotely()) {
                return false;
            }

            // Only message code 9999 triggers a test; other codes are ignored.
            if (msg.what == 9999) {
                this.performTest();
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

        // Always false, so the Handler's own handleMessage still runs after this callback.
        return false;
    }

    /**
     * <p>
     * Performs the performance test
     * </p>
     */
    public void performTest() {
        if (this.active) {

        }
    }

}
