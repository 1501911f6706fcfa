// Stand-in for the core of the com.tm monitoring SDK (not a public package): the core's
// settings in the shared preferences file tm_core_prefs.
package com.tm.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tm.monitoring.CoreManager;

public final class CorePreferences {

    private CorePreferences() {
    }

    private static SharedPreferences prefs() {
        return CoreManager.getContext().getSharedPreferences("tm_core_prefs", Context.MODE_PRIVATE);
    }

    public static int getBootStartCount() {
        return prefs().getInt("boot_start_count", 0);
    }

    public static void setBootStartCount(final int count) {
        prefs().edit().putInt("boot_start_count", count).apply();
    }

    public static void setInstallReferrer(final String referrer) {
        prefs().edit().putString("install_referrer", referrer).apply();
    }

    public static boolean isRemotelyDisabled() {
        return prefs().getBoolean("remotely_disabled", false);
    }

    /** @return null while the user has neither opted in nor out */
    public static Boolean isOptedOut() {
        final SharedPreferences prefs = prefs();
        return prefs.contains("opted_out") ? Boolean.valueOf(prefs.getBoolean("opted_out", false)) : null;
    }

    public static void setStartedByUser() {
        prefs().edit().putBoolean("started_by_user", true).apply();
    }
}
