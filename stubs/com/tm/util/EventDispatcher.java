// Stand-in for the core of the com.tm monitoring SDK (not a public package): dispatches
// the core's events. Nothing is sent: each event goes to the log.
package com.tm.util;

import android.util.Log;

public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static void dispatch(final Event event) {
        Log.i("TMCore", "event " + event.type + " code=" + event.code + " immediate=" + event.immediate
                + " info=" + event.info + " details=" + event.details);
    }
}
