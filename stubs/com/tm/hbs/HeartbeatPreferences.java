// Stand-in for the core of the com.tm monitoring SDK (not a public package): the
// heartbeat's shared preferences file tm_heartbeat_prefs (HBService deletes that file on destroy).
package com.tm.hbs;

import android.content.Context;
import android.content.SharedPreferences;

public final class HeartbeatPreferences {

    private HeartbeatPreferences() {
    }

    public static SharedPreferences get() {
        return HeartbeatReceiver.instance.context.getSharedPreferences("tm_heartbeat_prefs", Context.MODE_PRIVATE);
    }
}
