/*
 * Turns a finished Task into a Bundle result or an IOException, and also implements zzed by
 * returning a zzoj value. The companion holds two shared instances and an addSuppressed extension
 * that ignores self-suppression.
 */
package kotlin

import android.os.Bundle
import android.util.Log

import com.google.android.gms.internal.measurement.zzoj
import com.google.android.gms.measurement.internal.zzed
import com.google.android.gms.measurement.internal.zzeh
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

import java.io.IOException

import kotlin.internal.PlatformImplementationsKt

class ExceptionsKt : Continuation<Any?, Any?>, zzed {

    @Throws(IOException::class)
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            // On success the result is cast to Bundle?, so a non-Bundle result throws
            // ClassCastException instead.
            return task.result as Bundle?
        }
        // Level 3 is Log.DEBUG, so the error is logged only when the "Rpc" tag allows debug
        // output; either way the failure is rethrown with the task's exception as the cause.
        if (Log.isLoggable("Rpc", 3)) {
            val message = task.exception.toString()
            Log.d("Rpc", "Error making request: $message")
        }
        throw IOException("SERVICE_NOT_AVAILABLE", task.exception)
    }

    override fun zza_2(): Any? {
        val flagList: List<*> = zzeh.zzaI
        return zzoj.zza.zza().zzs()
    }

    companion object {
        @JvmField
        val zza = ExceptionsKt()

        @JvmField
        val `zza$1` = ExceptionsKt()

        @JvmStatic
        fun Throwable.addSuppressed(exception: Throwable) {
            // A throwable cannot suppress itself, because Throwable.addSuppressed throws
            // IllegalArgumentException in that case.
            if (this !== exception) {
                PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(this, exception)
            }
        }
    }
}
