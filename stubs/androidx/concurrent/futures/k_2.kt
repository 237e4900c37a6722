// Stand-in for androidx.concurrent.futures.k_2: the completer handed to a resolver.
package androidx.concurrent.futures

import java.util.concurrent.Executor

/** Settles [future] once: [b] with a value, [c] with a failure. */
open class k_2 {
    @JvmField val future = n_2()

    fun b(value: Any?): Boolean = future.set(value)

    fun c(throwable: Throwable): Boolean = future.setException(throwable)

    // The listener runs only when the future ends cancelled.
    fun addCancellationListener(runnable: Runnable, executor: Executor) {
        future.addListener({ if (future.isCancelled) runnable.run() }, executor)
    }
}
