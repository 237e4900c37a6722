// Stand-in for a shortened helper under Fresco's name: futures settled by a resolver's completer.
package com.facebook.imagepipeline.nativecode

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

object FutureFactory {
    @JvmStatic
    fun create(resolver: CallbackToFutureAdapter.Resolver<Any?>): ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(resolver)
}
