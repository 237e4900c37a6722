/*
 * Executor that posts to a Handler and throws RejectedExecutionException when the post is refused,
 * as happens once its looper quits.
 */
package fonts

import android.os.Handler
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/** Runs tasks on a Handler's thread. */
class HandlerExecutor(@JvmField val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        if (!handler.post(command)) throw RejectedExecutionException("$handler is shutting down")
    }
}
