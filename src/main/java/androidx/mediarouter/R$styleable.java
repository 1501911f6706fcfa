/*
 * Holds the MediaRouteButton attribute IDs and a shared instance whose value getter throws
 * IllegalStateException on every call.
 */
package androidx.mediarouter;

import androidx.mediarouter.R;
import com.google.android.gms.internal.ads.zzcyc;
import com.google.android.gms.internal.measurement.zzim;

public final class R$styleable implements zzim {
    public static final int[] MediaRouteButton = {16843071, 16843072, R.attr.externalRouteEnabledDrawable, R.attr.externalRouteEnabledDrawableStatic, R.attr.mediaRouteButtonTint};
    public static final zzcyc zza = new zzcyc(2);
    public static final R$styleable zza_2 = new R$styleable();

    @Override
    public final Object zza() {
        throw new IllegalStateException();
    }
}
