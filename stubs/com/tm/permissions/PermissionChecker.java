// Stand-in for the core of the com.tm monitoring SDK (not a public package): checks the
// permissions the core needs; when asked, lets a waiting TMService set up its core once they are granted.
package com.tm.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tm.monitoring.CoreManager;
import com.tm.monitoring.TMService;

import java.util.Arrays;
import java.util.List;

public final class PermissionChecker {

    private static final String[] MANIFEST_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private PermissionChecker() {
    }

    public static boolean check(final boolean scheduleInit) {
        final boolean granted = PermissionCheck.isGranted(false);
        if (granted && scheduleInit) {
            TMService.scheduleCoreInit();
        }
        return granted;
    }

    /** @return true when the app's manifest requests every permission the core needs */
    public static boolean evaluateManifest() throws PackageManager.NameNotFoundException {
        final Context context = CoreManager.getContext();
        final PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions == null) {
            return false;
        }
        final List<String> requested = Arrays.asList(info.requestedPermissions);
        for (final String permission : MANIFEST_PERMISSIONS) {
            if (!requested.contains(permission)) {
                return false;
            }
        }
        return true;
    }
}
