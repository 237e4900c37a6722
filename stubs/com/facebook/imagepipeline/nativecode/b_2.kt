// Stand-in for a shortened Fresco helper: clamps, hardware-config check and callback futures.
package com.facebook.imagepipeline.nativecode

import android.graphics.Bitmap
import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

object b_2 {
    @JvmStatic
    fun c(value: Int, min: Int, max: Int): Int = Math.min(Math.max(value, min), max)

    /** Whether [config] is the hardware config (API 26+). */
    @JvmStatic
    fun m(config: Bitmap.Config?): Boolean = Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE

    /** A future that [resolver] settles through the completer it is handed. */
    @JvmStatic
    fun j(resolver: CallbackToFutureAdapter.Resolver<*>): ListenableFuture<Any?> {
        @Suppress("UNCHECKED_CAST")
        return CallbackToFutureAdapter.getFuture(resolver as CallbackToFutureAdapter.Resolver<Any?>)
    }
}
