/*
 * Small adapters over Guava futures: a callback hook that unwraps ExecutionException, and a view
 * that does not pass on cancellation, offered under two names.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/** Helpers over listenable futures. */
object Futures {
    /** Calls [callback] on [executor] once [future] is done; a failure is unwrapped to its cause. */
    @JvmStatic
    fun addCallback(future: ListenableFuture<*>, callback: ResultCallback, executor: Executor) {
        future.addListener({
            // getDone never blocks here, because listeners run only after completion. An
            // ExecutionException gives the callback its cause; any other throwable, such as
            // CancellationException, is passed on as it is.
            val value = try {
                FutureUtil.getDone(future)
            } catch (e: ExecutionException) {
                callback.onFailure(e.cause)
                return@addListener
            } catch (t: Throwable) {
                callback.onFailure(t)
                return@addListener
            }
            // onSuccess sits outside the try, so an exception it throws is not routed into
            // onFailure.
            callback.onSuccess(value)
        }, executor)
    }

    /** A future with the result of [future] whose cancellation does not reach [future]. */
    @JvmStatic
    fun <V> nonCancellationPropagating(future: ListenableFuture<V>): ListenableFuture<V> =
        com.google.common.util.concurrent.Futures.nonCancellationPropagating(future)

    @JvmStatic
    fun <V> nonCancellable(future: ListenableFuture<V>): ListenableFuture<V> = nonCancellationPropagating(future)
}
