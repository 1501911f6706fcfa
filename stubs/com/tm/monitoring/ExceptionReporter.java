// Stand-in for the core of the com.tm monitoring SDK (not a public package): exceptions
// of the core go to the log.
package com.tm.monitoring;

import android.util.Log;

public final class ExceptionReporter {

    private ExceptionReporter() {
    }

    public static void report(final Exception e) {
        Log.w("TMCore", "core exception", e);
    }
}
