/*
 * Queues tasks under the queue's lock and keeps a flag for whether a run is going; execute starts
 * a run only when none is.
 */
package serial

import com.google.common.util.concurrent.SharedRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/** Runs submitted tasks one at a time, in order, on [executor]. */
class SerialRunner(private val executor: Executor) : Executor {
    private val queue = ArrayDeque<Runnable>()
    // The thread running a task now, or null between tasks.
    @JvmField val runningThread = AtomicReference<Thread?>(null)
    private var active = false

    override fun execute(task: Runnable) {
        synchronized(queue) {
            queue.add(task)
            if (active) return
            active = true
        }
        runNext()
    }

    /** Starts the next queued task, or ends the run when none is left. */
    fun runNext() {
        val next = synchronized(queue) {
            // Clearing active under the same lock as execute means a task added right now starts a
            // new run.
            queue.poll() ?: run { active = false; null }
        } ?: return
        // Later tasks start only when runNext is called again.
        executor.execute(SharedRunnable(3, next, this, false))
    }
}
