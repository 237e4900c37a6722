// Stand-in for Media3's Util: the future helpers this app runs.
package androidx.media3.common.util

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.ExecutionException

object Util {
    /** Settles [output] with [function] applied to the value of the done [input], or with its failure. */
    @JvmStatic
    fun forwardTransform(input: ListenableFuture<Any?>?, output: SettableFuture<Any?>?, function: AsyncFunction<Any?, Any?>?) {
        try {
            output!!.setFuture(function!!.apply(Futures.getDone(input!!)))
        } catch (e: ExecutionException) {
            output!!.setException(e.cause ?: e)
        } catch (e: Throwable) {
            output!!.setException(e)
        }
    }

    /** Runs [runnable], then sets [future] to [value]; a failure of the runnable fails the future. */
    @JvmStatic
    fun runAndSet(future: SettableFuture<Any?>?, runnable: Runnable?, value: Any?) {
        try {
            runnable!!.run()
            future!!.set(value)
        } catch (e: Throwable) {
            future!!.setException(e)
        }
    }
}
