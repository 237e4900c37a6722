/*
 * Queues tasks on a handler's looper; post returns at once, and the task runs later on that
 * thread.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper

/** Posts work to the thread of [handler], the main thread unless given another. */
class DispatcherImpl(@JvmField val handler: Handler = Handler(Looper.getMainLooper())) {
    fun post(task: Runnable) {
        handler.post(task)
    }
}
