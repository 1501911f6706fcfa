/*
 * Provides static helpers for a compact chained hash table, plus small implementations of several
 * interfaces. zzd allocates a bucket table, and zzc and zze read and write its slots. zzb walks a
 * bucket's chain through the next array and unlinks the first matching entry. In each next
 * element, the bits under the hash mask hold the successor's 1-based index, and the bits above it
 * hold the upper bits of the key's hash. The instance methods build a ConcurrentSkipListMap, run a
 * callback, read a value, and return fresh zzzj arrays.
 */
package kotlin.collections;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat$MediaBrowserImplBase$$ExternalSyntheticOutline1;

import androidx.appcompat.R$bool;

import com.google.android.gms.internal.ads.zzaej;
import com.google.android.gms.internal.ads.zzafm;
import com.google.android.gms.internal.ads.zzafr;
import com.google.android.gms.internal.ads.zzcdr;
import com.google.android.gms.internal.ads.zzcnb;
import com.google.android.gms.internal.ads.zzcur;
import com.google.android.gms.internal.ads.zzczm;
import com.google.android.gms.internal.ads.zzffn;
import com.google.android.gms.internal.ads.zzzj;
import com.google.android.gms.internal.ads.zzzp;
import com.google.android.gms.internal.ads.zzzq;
import com.google.android.gms.internal.measurement.zzov;
import com.google.android.gms.internal.measurement.zzow;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeh;
import com.google.gson.internal.ObjectConstructor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import kotlin.LazyKt__LazyKt;
import kotlin.io.CloseableKt;

public final class ArraysUtilJVM implements zzzq, zzffn, zzed, ObjectConstructor {
    public static final ArraysUtilJVM zza_2 = new ArraysUtilJVM();
    public static final zzczm zza_3 = new zzczm(0);
    public static final zzcur zza_4 = new zzcur(1);
    public static final ArraysUtilJVM zza$1 = new ArraysUtilJVM();
    public static final ArraysUtilJVM zza$2 = new ArraysUtilJVM();
    public static R$bool zza;

    // Unlinks the matching entry from its hash chain and returns its index, or -1 if absent.
    public static int zzb(Object key, Object value, int hash, Object hashTable, int[] next, Object[] keys, Object[] values) {
        int keyHash = LazyKt__LazyKt.zzb(key);
        // The mask keeps the low bits: a keyHash of 0x2B with a hash of 0x0F gives bucket 11.
        int index = keyHash & hash;
        // Slots hold 1-based entry indices, so 0 means the bucket is empty.
        int nextIndex = zzc(index, hashTable);
        if (nextIndex != 0) {
            int hashPrefix = ~hash;
            // Comparing these upper hash bits first skips the key comparison for most entries that
            // don't match.
            int partialHash = keyHash & hashPrefix;
            int prevIndex = -1;
            while (true) {
                int entryIndex = nextIndex - 1;
                int entry = next[entryIndex];
                // A null values array makes the match depend on the key alone.
                if ((entry & hashPrefix) == partialHash && CloseableKt.zza(key, keys[entryIndex]) && (values == null || CloseableKt.zza(value, values[entryIndex]))) {
                    int nextIndexValue = entry & hash;
                    // If the match is the chain head, the bucket slot is pointed at its successor.
                    if (prevIndex == -1) {
                        zze(index, nextIndexValue, hashTable);
                    } else {
                        // Otherwise the predecessor's pointer bits are replaced, and its stored
                        // hash bits are kept.
                        next[prevIndex] = nextIndexValue & hash | next[prevIndex] & hashPrefix;
                    }
                    return entryIndex;
                }
                nextIndex = entry & hash;
                // A zero pointer ends the chain, so the key is absent.
                if (nextIndex == 0) {
                    return -1;
                }
                prevIndex = entryIndex;
            }
        }
        return -1;
    }

    /**
     * Slots are read unsigned, so byte tables give 0–255 and short tables give 0–65535.
     */
    public static int zzc(int n, Object obj) {
        if (obj instanceof byte[]) {
            return ((byte[]) obj)[n] & 255;
        }
        if (obj instanceof short[]) {
            return ((short[]) obj)[n] & 65535;
        }
        return ((int[]) obj)[n];
    }

    public static Object zzd(int n) {
        if (n < 2 || n > 1073741824 || Integer.highestOneBit(n) != n) {
            throw new IllegalArgumentException(MediaBrowserCompat$MediaBrowserImplBase$$ExternalSyntheticOutline1.m("must be power of 2 between 2^1 and 2^30: ", n));
        }
        // The narrowest element type that fits is chosen: 256 gives byte[], 512 gives short[], and
        // 131072 gives int[].
        return n <= 256 ? new byte[n] : n <= 65536 ? new short[n] : new int[n];
    }

    /**
     * The narrowing casts store only the low bits, which zzc reads back unsigned.
     */
    public static void zze(int n, int n2, Object obj) {
        if (obj instanceof byte[]) {
            ((byte[]) obj)[n] = (byte) n2;
        } else if (obj instanceof short[]) {
            ((short[]) obj)[n] = (short) n2;
        } else {
            ((int[]) obj)[n] = n2;
        }
    }

    /**
     * Each call returns a new, empty, sorted concurrent map.
     */
    @Override
    public Object construct() {
        return new ConcurrentSkipListMap();
    }

    /**
     * Any throwable from zzg, checked ones included, propagates unchanged.
     */
    @Override
    public void zza(Object object) {
        try {
            ((zzcdr) object).zzg();
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Object zza_2() {
        List list = zzeh.zzaI;
        // Returns zzd() of the object obtained from zzov.zza.zzb.zza().
        return ((zzow) zzov.zza.zzb.zza()).zzd();
    }

    /**
     * Each call builds three new instances in a fixed order.
     */
    public zzzj[] zza() {
        zzzj[] zzzjArray = new zzzj[3];
        int n = zzcnb.$r8$clinit;
        zzzjArray[0] = new zzafr();
        zzzjArray[1] = new zzaej();
        zzzjArray[2] = new zzafm();
        return zzzjArray;
    }

    @Override
    public zzzj[] zzb(Uri uri, Map map) {
        int n = zzzp.$r8$clinit;
        return this.zza();
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does not check anything and the original throwable is thrown.
        // The method never returns normally.
        throw (T) thrown;
    }
}
