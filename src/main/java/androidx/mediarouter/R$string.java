/*
 * Offers a null-safe equality test and shared instances for three interfaces. One calls zzl() on a
 * zzdfh, one reads a value from zzog, and one builds the analytics connector through
 * AnalyticsConnectorRegistrar.
 */
package androidx.mediarouter;

import com.google.android.gms.common.api.internal.zadc;
import com.google.android.gms.internal.ads.zzcya;
import com.google.android.gms.internal.ads.zzdfh;
import com.google.android.gms.internal.ads.zzdjw;
import com.google.android.gms.internal.measurement.zzog;
import com.google.android.gms.internal.measurement.zzoh;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeh;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.RestrictedComponentContainer;

import java.util.List;

public final class R$string implements zzdjw, zzed, ComponentFactory {
    public static final R$string zza = new R$string();
    public static final zzcya zza_2 = new zzcya(2);
    public static final R$string zza$1 = new R$string();
    public static final R$string zza$2 = new R$string();

    public R$string() {
    }

    /**
     * The zadc argument is accepted but not stored or used.
     */
    public R$string(zadc ignored) {
    }

    /**
     * True for the same reference, including two nulls. A null a with a non-null b is false;
     * otherwise String.equals decides, so any non-String b gives false.
     */
    public static boolean zza(String a, Object b) {
        if (a != b) {
            return a != null && a.equals(b);
        }
        return true;
    }

    @Override
    public final void zza(Object obj) {
        ((zzdfh) obj).zzl();
    }

    @Override
    public final Object zza_2() {
        List list = zzeh.zzaI;
        return ((zzoh) zzog.zza.zzb.zza()).zza();
    }

    @Override
    public final Object create(RestrictedComponentContainer restrictedComponentContainer) {
        // Hands the container to the registrar's component lambda and returns what it builds.
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(restrictedComponentContainer);
    }
}
