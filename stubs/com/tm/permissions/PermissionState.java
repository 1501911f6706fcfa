// Stand-in for the core of the com.tm monitoring SDK (not a public package): per-uid
// tracking needs usage access (the GET_USAGE_STATS app-op) from API 23.
package com.tm.permissions;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import com.tm.monitoring.CoreManager;
import com.tm.system.SystemProxy;

public final class PermissionState {

    private PermissionState() {
    }

    public static boolean isUidTrackingEnabled() {
        if (SystemProxy.sdkInt() < 23) {
            return true;
        }
        final Context context = CoreManager.getContext();
        final AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
