// Stand-in for the core of the com.tm monitoring SDK (not a public package): state of
// the heartbeat that runs while the core is disabled remotely.
package com.tm.hbs;

import com.tm.util.TimeFormat;

public class HeartbeatState {

    public long activationTime;
    public long deactivationTime;
    public long lastTransmissionTime;
    public String lastResponse = "";
    public HeartbeatReceiver.State status = HeartbeatReceiver.State.INACTIVE;

    public String toMessage() {
        return "Heartbeat{" + status + "|" + TimeFormat.format(activationTime) + "|" + TimeFormat.format(deactivationTime)
                + "|" + TimeFormat.format(lastTransmissionTime) + "}";
    }
}
