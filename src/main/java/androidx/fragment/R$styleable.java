/*
 * Holds two attribute ID arrays and several shared instances that serve as callbacks for four
 * interfaces. One callback pauses a video, one reads a value from zzoj, and one builds three fresh
 * zzavg objects on every call.
 */
package androidx.fragment;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.internal.util.zzbt;
import com.google.android.gms.internal.ads.zzavg;
import com.google.android.gms.internal.ads.zzavi;
import com.google.android.gms.internal.ads.zzavy;
import com.google.android.gms.internal.ads.zzawp;
import com.google.android.gms.internal.ads.zzawt;
import com.google.android.gms.internal.ads.zzclf;
import com.google.android.gms.internal.ads.zzdjw;
import com.google.android.gms.internal.ads.zzein;
import com.google.android.gms.internal.ads.zzfkq;
import com.google.android.gms.internal.measurement.zzoj;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeh;

import java.util.List;

public class R$styleable implements zzbt, zzavi, zzdjw, zzed {
    /**
     * Attribute resource IDs in a fixed order; code that reads styled attributes uses the position
     * in this array as the index.
     */
    public static final int[] Fragment = {16842755, 16842960, 16842961};
    public static final int[] FragmentContainerView = {16842755, 16842961};
    public static final R$styleable zza = new R$styleable();
    public static final R$styleable zza$1 = new R$styleable();
    public static final zzein zza_2 = new zzein();
    public static final zzfkq zza_3 = new zzfkq();
    public static final R$styleable zza$2 = new R$styleable();

    @Override
    public void zza(Object obj) {
        ((VideoController.VideoLifecycleCallbacks) obj).onVideoPause();
    }

    @Override
    public Object zza_2() {
        List list = zzeh.zzaI;
        // Returns the result of zzD() on zzoj.zza.zza() without changing it.
        return zzoj.zza.zza().zzD();
    }

    @Override
    public zzavg[] zza() {
        int i = zzclf.$r8$clinit;
        return new zzavg[]{new zzawt(), new zzavy(), new zzawp()};
    }
}
