/*
 * Holds audio lookup tables and argument, state and index checks that throw unchecked exceptions.
 * It also has a permission check that combines the runtime permission with its app-op, and a
 * null-safe equality test. Shared instances act as callbacks: one reports error 11 to a zzdfd, one
 * wraps JSON in zzcce, and one reads a value from zzrd. A Crashlytics event logger on this class
 * drops every event and only writes a debug log line.
 */
package androidx.mediarouter;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.core.app.AppOpsManagerCompat$Api23Impl;
import androidx.core.app.AppOpsManagerCompat$Api29Impl;
import androidx.core.util.ObjectsCompat$Api19Impl;

import com.google.android.gms.internal.ads.zzbul;
import com.google.android.gms.internal.ads.zzcce;
import com.google.android.gms.internal.ads.zzdfd;
import com.google.android.gms.internal.ads.zzdjw;
import com.google.android.gms.internal.ads.zzedb;
import com.google.android.gms.internal.ads.zzfkg;
import com.google.android.gms.internal.measurement.zzrd;
import com.google.android.gms.internal.measurement.zzre;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeh;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

import java.util.List;

import org.json.JSONObject;

public final class R$color implements zzdjw, zzbul, zzed, AnalyticsEventLogger {
    /**
     * CHANNELS_BY_AMODE and SAMPLE_RATE_BY_SFREQ hold 16 entries each, so any 4-bit index fits.
     * TWICE_BITRATE_KBPS_BY_RATE holds 29 entries, each twice the kbps, so entry 0 (64) stands for
     * 32 kbps.
     */
    public static final int[] CHANNELS_BY_AMODE = {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
    public static final int[] SAMPLE_RATE_BY_SFREQ = {-1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000, 48000, -1, -1};
    public static final int[] TWICE_BITRATE_KBPS_BY_RATE = {64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280, 1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680};
    public static final R$color zza = new R$color();
    public static final zzedb zza_2 = new zzedb();
    public static final R$color zza$1 = new R$color();
    public static final R$color zza$2 = new R$color();

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkIndex(int index, int length) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Returns 0 when granted, -1 when the runtime permission is refused or the package can't be
     * found, and -2 when the matching app-op doesn't allow the use.
     */
    public static int checkSelfPermission(Context context, String permission) {
        String opPackageName;
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        int result = context.checkPermission(permission, myPid, myUid);
        int ret = -1;
        if (result == -1) {
            return -1;
        }
        // Below API 23 no app-op is looked up, so a granted runtime permission returns 0 at once.
        if (Build.VERSION.SDK_INT >= 23) {
            opPackageName = AppOpsManagerCompat$Api23Impl.permissionToOp(permission);
        } else {
            opPackageName = null;
        }
        if (opPackageName == null) {
            return 0;
        }
        // When the context gives no package name, the first package of this uid is used instead; a
        // uid with no packages counts as denied.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        boolean isSelf = Process.myUid() == myUid && ObjectsCompat$Api19Impl.equals(context.getPackageName(), packageName);
        if (isSelf) {
            // On API 29 and up, the op is first checked for the calling uid. If that gives 0, it
            // is checked again for this uid and the context's op package, and the first non-zero
            // mode is kept.
            if (Build.VERSION.SDK_INT >= 29) {
                AppOpsManager systemService = AppOpsManagerCompat$Api29Impl.getSystemService(context);
                int checkOpNoThrow = AppOpsManagerCompat$Api29Impl.checkOpNoThrow(systemService, opPackageName, Binder.getCallingUid(), packageName);
                ret = checkOpNoThrow == 0 ? AppOpsManagerCompat$Api29Impl.checkOpNoThrow(systemService, opPackageName, myUid, AppOpsManagerCompat$Api29Impl.getOpPackageName(context)) : checkOpNoThrow;
            } else if (Build.VERSION.SDK_INT >= 23) {
                ret = AppOpsManagerCompat$Api23Impl.noteProxyOpNoThrow(AppOpsManagerCompat$Api23Impl.getSystemService(context, AppOpsManager.class), opPackageName, packageName);
            } else {
                ret = 0;
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            ret = AppOpsManagerCompat$Api23Impl.noteProxyOpNoThrow(AppOpsManagerCompat$Api23Impl.getSystemService(context, AppOpsManager.class), opPackageName, packageName);
        } else {
            ret = 0;
        }
        // Any non-zero app-op mode maps to -2 and zero maps to 0.
        return ret != 0 ? -2 : 0;
    }

    /**
     * String.valueOf lets a null message become the text "null" instead of failing.
     */
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * The same reference, including two nulls, is equal. A null first argument with a non-null
     * second is unequal; otherwise a.equals(b) decides.
     */
    public static boolean zza(Object a, Object b) {
        boolean z;
        if (a == b) {
            return true;
        }
        if (a != null) {
            z = a.equals(b);
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public final void zza(Object obj) {
        ((zzdfd) obj).zzk(zzfkg.zzd(11, null, null));
    }

    @Override
    public final Object zza(JSONObject json) {
        return new zzcce(json);
    }

    @Override
    public final Object zza_2() {
        List list = zzeh.zzaI;
        return ((zzre) zzrd.zza.zzb.zza()).zza();
    }

    @Override
    public final void logEvent(Bundle bundle) {
        // Level 3 is Log.DEBUG, so the notice is written only when debug logging is enabled for
        // that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }
}
