/*
 * Wraps one symbol object that each method casts to the type it needs, so calling a method that
 * does not fit the wrapped object throws ClassCastException. The same instance can serve as a
 * Dagger factory, as a callback with success and failure paths, as a check on a measurement log,
 * or as a handler for overlay events.
 */
package kotlinx.coroutines.internal

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.gms.ads.internal.client.zzba
import com.google.android.gms.ads.internal.overlay.zzw
import com.google.android.gms.internal.ads.zzbjj
import com.google.android.gms.internal.ads.zzeeh
import com.google.android.gms.internal.ads.zzfix
import com.google.android.gms.internal.ads.zzfwl
import com.google.android.gms.internal.ads.zzgen
import com.google.android.gms.measurement.internal.zzge

import java.util.HashMap

import javax.inject.Provider

// classId tells which of the merged behaviours this instance stands for.
class Symbol(@JvmField val symbol: Any, @JvmField val classId: Int) : Factory<Any>, zzgen<Any?> {
    constructor(symbol: zzge) : this(symbol, 5)

    /**
     * Only classId 0 overrides the text, so the string "x" prints as "<x>".
     */
    override fun toString(): String = when (classId) {
        0 -> "<${symbol as String}>"
        else -> super.toString()
    }

    override fun get(): Any {
        // A null package name becomes a NullPointerException, because a non-nullable provider may
        // not return null.
        val packageName = ((symbol as Provider<*>).get() as Context).packageName ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")

        return packageName
    }

    override fun zzb(data: Any?) {
        val event = data as zzfix
        val flag = zzbjj.zzfE
        // Both callback paths do nothing while the zzfE flag is off.
        if (!(zzba.zzc().zzb(flag) as Boolean)) {
            return
        }
        (symbol as zzeeh).zzf.zzi(event.zzb.zzb.zze)
        val state = (symbol as zzeeh).zzf
        val value = event.zzb.zzb.zzf
        synchronized(state.zzh) {
            state.zzc = value
        }
    }

    override fun zza(throwable: Throwable) {
        val flag = zzbjj.zzfE
        if (!(zzba.zzc().zzb(flag) as Boolean)) {
            return
        }

        // The message must match the whole pattern, and group 1 is then read as a base-10 int, so
        // "42" passes 42 to zzi.
        val matcher = zzeeh.zza.matcher(throwable.message)
        if (!matcher.matches()) {
            return
        }
        val valueMatch = matcher.group(1)
        (symbol as zzeeh).zzf.zzi(Integer.parseInt(valueMatch, 10))
    }

    fun `zza$1`(): Boolean {
        val measurement = symbol as zzge
        // TextUtils.isEmpty also treats null as empty. The method returns true only when zzf is
        // empty and the log's tag allows debug output.
        if (TextUtils.isEmpty(measurement.zzf)) {
            val log = measurement.zzm
            zzge.zzR(log)
            if (Log.isLoggable(log.zzr(), 3)) {
                return true
            }
        }
        return false
    }

    fun zza(data: zzfwl) {
        val overlay = (symbol as zzw)
        // The zzb value is copied only when it is non-empty and the zzju flag is off.
        if (!TextUtils.isEmpty(data.zzb()) && !(zzba.zzc().zzb(zzbjj.zzju) as Boolean)) {
            overlay.zza = data.zzb()
        }
        // Any code not listed is ignored. A code from 8160 to 8162 is sent as the error parameter,
        // so 8161 sends {"error": "8161"}.
        when (data.zza()) {
            8152 -> overlay.zze("onLMDOverlayOpened", HashMap())
            8153 -> overlay.zze("onLMDOverlayClicked", HashMap())
            8155 -> overlay.zze("onLMDOverlayClose", HashMap())
            8157 -> {
                overlay.zza = null
                overlay.zzb = null
                overlay.zze_2 = false
            }
            8160, 8161, 8162 -> {
                val params = HashMap<String, String>()
                params.put("error", data.zza().toString())
                overlay.zze("onLMDOverlayFailedToOpen", params)
            }
        }
    }
}
