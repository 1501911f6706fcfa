// Stand-in for the core of the com.tm monitoring SDK (not a public package): a
// heartbeat report. send() transmits nothing: it stamps the transmission time and dispatches the event.
package com.tm.hbs;

import com.tm.system.SystemProxy;
import com.tm.util.Event;
import com.tm.util.EventDispatcher;

public class HeartbeatReport {

    public final HeartbeatState state;
    public final Event event = new Event(null);

    public HeartbeatReport(final HeartbeatState state) {
        this.state = state;
    }

    public void send() {
        state.lastTransmissionTime = SystemProxy.currentTime();
        event.details = state.toMessage();
        EventDispatcher.dispatch(event);
    }
}
