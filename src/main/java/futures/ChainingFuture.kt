/*
 * Wraps an input future in an AbstractFuture that the Completer settles. A SharedRunnable is
 * registered on the input with the direct executor, so it runs on the thread that finishes the
 * input. Cancelling this future also cancels the input.
 */
package futures

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SharedRunnable
import threading.DirectExecutors

/**
 * A future settled with the result of [inputFuture] once that is done (through `SharedRunnable`
 * kind 4). Cancelling it cancels the input too.
 */
class ChainingFuture(input: ListenableFuture<*>) : AbstractFuture<Any?>() {
    /** Settles the chain: [set] with a value, [setException] with a failure. */
    inner class Completer {
        fun set(value: Any?) = this@ChainingFuture.set(value)
        fun setException(cause: Throwable?) =
            this@ChainingFuture.setException(cause ?: IllegalStateException("Failed without a cause"))
    }

    @JvmField val completer: Completer? = Completer()
    @JvmField val delegate: ChainingFuture = this
    @JvmField var inputFuture: ListenableFuture<*>? = input

    init {
        input.addListener(SharedRunnable(4, this, input, false), DirectExecutors.DIRECT)
    }

    override fun afterDone() {
        // The input is cancelled with the same interrupt flag this future was cancelled with.
        if (isCancelled) inputFuture?.cancel(wasInterrupted())
    }
}
