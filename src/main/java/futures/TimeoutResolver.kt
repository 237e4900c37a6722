/*
 * A CallbackToFutureAdapter resolver that races the input future against a scheduled timeout.
 * Whichever settles the completer first decides the result, and finishing the input cancels the
 * timer.
 */
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import threading.DirectExecutors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Settles a new future with the result of [future], or fails it with a [TimeoutException] when
 * [future] is not done within [timeoutMillis]. [kind] only tells its creators apart.
 */
class TimeoutResolver(
    private val future: ListenableFuture<*>,
    private val scheduler: ScheduledExecutorService,
    private val timeoutMillis: Long,
    @JvmField val kind: Int,
) : CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // With DIRECT, the completer is settled on whichever thread finishes the input.
        Futures.addCallback(future, object : ResultCallback {
            override fun onSuccess(result: Any?) { completer.set(result) }
            override fun onFailure(t: Throwable) { completer.setException(t) }
        }, DirectExecutors.DIRECT)
        // The timer checks isDone again, so when the input finished just before the timer fires,
        // the callback sets the result.
        val timeout = scheduler.schedule({
            if (!future.isDone) completer.setException(TimeoutException("Future[$future] is not done within $timeoutMillis ms."))
        }, timeoutMillis, TimeUnit.MILLISECONDS)
        // The timer is not needed once the input is done.
        future.addListener({ timeout.cancel(true) }, DirectExecutors.DIRECT)
        // The returned string is the tag CallbackToFutureAdapter shows in the adapter future's
        // toString.
        return "TimeoutFuture[$future]"
    }
}
