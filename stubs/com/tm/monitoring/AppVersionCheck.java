// Stand-in for the core of the com.tm monitoring SDK (not a public package): compares
// the app's version code with the one stored at the last check.
package com.tm.monitoring;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppVersionCheck {

    public enum Result {
        NEW_INSTALL, UNCHANGED, UPDATED
    }

    private static Result result = null;

    private AppVersionCheck() {
    }

    public static void update() {
        final Context context = CoreManager.getContext();
        final int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (final Exception e) {
            CoreManager.reportException(e);
            return;
        }
        final SharedPreferences prefs = context.getSharedPreferences("tm_core_prefs", Context.MODE_PRIVATE);
        final int stored = prefs.getInt("app_version_code", -1);
        if (stored == -1) {
            result = Result.NEW_INSTALL;
        } else if (stored != current) {
            result = Result.UPDATED;
        } else {
            result = Result.UNCHANGED;
        }
        prefs.edit().putInt("app_version_code", current).apply();
    }

    public static Result getResult() {
        return result;
    }
}
