// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter: futures settled by callbacks.
package androidx.concurrent.futures

import com.google.common.util.concurrent.ListenableFuture

object CallbackToFutureAdapter {
    /** A typed completer; its future is the one [getFuture] returns. */
    class Completer<T> : k_2() {
        fun set(value: T): Boolean = b(value)
        fun setException(throwable: Throwable): Boolean = c(throwable)
    }

    fun interface Resolver<T> { fun attachCompleter(completer: Completer<T>): Any? }

    /** Hands a fresh completer to [resolver]; a throwing resolver fails the future. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getFuture(resolver: Resolver<T>): ListenableFuture<T> {
        val completer = Completer<T>()
        try {
            // The resolver's return value is dropped here; AndroidX keeps it as a tag shown in the
            // future's toString.
            resolver.attachCompleter(completer)
        } catch (e: Exception) {
            completer.c(e)
        }
        return completer.future as ListenableFuture<T>
    }

    /** Same for the untyped [l_2] resolvers. */
    @JvmStatic
    fun getFuture(resolver: l_2): n_2 {
        val completer = k_2()
        try {
            resolver.w(completer)
        } catch (e: Exception) {
            completer.c(e)
        }
        return completer.future
    }
}
