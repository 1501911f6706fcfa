// Stand-in for the core of the com.tm monitoring SDK (not a public package): the
// monitoring core run by TMService. It measures nothing; message 18 stops it and tells the listener.
package com.tm.monitoring;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tm.system.SystemProxy;
import com.tm.tracking.UsageTracker;
import com.tm.util.Event;

public class MonitoringCore implements Handler.Callback {

    public static final class BackgroundRestriction {
        /** Last ConnectivityManager.getRestrictBackgroundStatus() value, 0 before API 24. */
        public int status;

        public void update() {
            if (SystemProxy.sdkInt() >= 24) {
                final ConnectivityManager cm = (ConnectivityManager) CoreManager.getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                status = cm.getRestrictBackgroundStatus();
            }
        }
    }

    public boolean stopped = false;
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public final BackgroundRestriction backgroundRestriction = new BackgroundRestriction();
    public final UsageTracker usageTracker = new UsageTracker();
    public long lastTickTime;

    public MonitoringCore() {
    }

    public void triggerEvent(final boolean immediate, final Event.Type type) {
        final Event event = new Event(type);
        event.immediate = immediate;
        CoreManager.getInstance().report(event);
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
        case 12:
            // update tick: nothing is measured in the stand-in
            break;
        case 18:
            stopped = true;
            handler.removeCallbacksAndMessages(null);
            final ServiceListener listener = CoreManager.getInstance().serviceListener;
            if (listener != null) {
                listener.onServiceTerminated();
            }
            break;
        }
        return true;
    }
}
