// Stand-in for the core of the com.tm monitoring SDK (not a public package): an event
// the core reports.
package com.tm.util;

public class Event {

    public enum Type {
        APP_UPDATE, HEART_BEAT_ON, HEART_BEAT_OFF, OPT_IN
    }

    public Type type;
    public int code;
    public boolean immediate;
    public String info;
    public String details;

    public Event(final Type type) {
        this.type = type;
    }
}
