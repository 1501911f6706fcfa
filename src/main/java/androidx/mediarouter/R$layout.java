/*
 * Gathers null, argument and non-negative checks, a lookup over parallel key and value arrays, and
 * a lookup of the "google_app_id" string resource. It also has a UTF-8 continuation-byte test, and
 * shared instances that act as callbacks or read a value from zzoj.
 */
package androidx.mediarouter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzdjw;
import com.google.android.gms.internal.ads.zzdlp;
import com.google.android.gms.internal.ads.zzdyz;
import com.google.android.gms.internal.ads.zzfps;
import com.google.android.gms.internal.measurement.zzoj;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeh;
import com.google.android.gms.measurement.internal.zzfw;

import java.util.List;

public final class R$layout implements zzdjw, zzed {
    public static final R$layout zza = new R$layout();
    public static final zzdyz zza_2 = new zzdyz();
    public static final zzfps zza_3 = new zzfps();
    public static final R$layout zza$1 = new R$layout();

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    public static void checkArgument(boolean z, String str) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void checkArgumentNonnegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
    }

    // Returns the value paired with the first key equal to the given one, or null.
    public static String zzb(String key, String[] keys, String[] values) {
        // Only the shorter of the two lengths is scanned, so extra keys or values are ignored. A
        // null key matches a null entry, and the first match wins.
        int min = Math.min(keys.length, values.length);
        for (int i = 0; i < min; i++) {
            String candidate = keys[i];
            if ((key == null && candidate == null) || (key != null && key.equals(candidate))) {
                return values[i];
            }
        }
        return null;
    }

    public static String zzc(Context context, String packageName) {
        Preconditions.checkNotNull(context);
        Resources resources = context.getResources();
        // A null or empty package name falls back to the package given by zzfw.zza(context).
        if (TextUtils.isEmpty(packageName)) {
            packageName = zzfw.zza(context);
        }
        int identifier = resources.getIdentifier("google_app_id", "string", packageName);
        // getIdentifier returns 0 when no such resource exists, and both that case and a resource
        // that can't be read give null.
        if (identifier == 0) {
            return null;
        }
        try {
            return resources.getString(identifier);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static boolean zze(byte b) {
        // True unless b is a UTF-8 continuation byte (signed -128 to -65).
        return b > -65;
    }

    @Override
    public final void zza(Object obj) {
        ((zzdlp) obj).zzb();
    }

    @Override
    public final Object zza_2() {
        List list = zzeh.zzaI;
        // Returns the result of zzI() on zzoj.zza.zza() without changing it.
        return zzoj.zza.zza().zzI();
    }
}
