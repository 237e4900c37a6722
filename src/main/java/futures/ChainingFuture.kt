package futures

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.E_2
import com.google.common.util.concurrent.y_2
import threading.DirectExecutors

/**
 * A future settled with the result of [inputFuture] once that is done (through `y_2` kind 4).
 * Cancelling it cancels the input too.
 */
class ChainingFuture(input: E_2<*>) : AbstractFuture<Any?>() {
    /** Settles the chain: [b] with a value, [c] with a failure. */
    inner class Completer {
        fun b(value: Any?) = set(value)
        fun c(cause: Throwable?) = setException(cause ?: IllegalStateException("Failed without a cause"))
    }

    @JvmField val completer: Completer? = Completer()
    @JvmField val delegate: ChainingFuture = this
    @JvmField var inputFuture: E_2<*>? = input

    init {
        input.addListener(y_2(4, this, input, false), DirectExecutors.DIRECT)
    }

    override fun afterDone() {
        if (isCancelled) inputFuture?.cancel(wasInterrupted())
    }
}
