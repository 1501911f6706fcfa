// Stand-in for the core of the com.tm monitoring SDK (not a public package): runtime
// permission check (fine location, plus phone state when asked). Always granted before API 23.
package com.tm.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tm.monitoring.CoreManager;
import com.tm.system.SystemProxy;

public final class PermissionCheck {

    private PermissionCheck() {
    }

    public static boolean isGranted(final boolean withPhoneState) {
        if (SystemProxy.sdkInt() < 23) {
            return true;
        }
        final Context context = CoreManager.getContext();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return !withPhoneState
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
