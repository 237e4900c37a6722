/*
 * Keeps one task active at a time: execute queues a wrapped task and starts it only when none is
 * active, and onTaskDone moves on to the next.
 */
package scheduling

import com.google.common.util.concurrent.SharedRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs queued tasks one at a time on [delegate], in order. Each task is wrapped so that its end
 * ([onTaskDone]) starts the next one.
 */
class SerialExecutor(private val delegate: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    fun enqueue(task: Runnable) = execute(task)

    @Synchronized
    override fun execute(task: Runnable) {
        tasks.add(SharedRunnable(5, this, task, false))
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun onTaskDone() = scheduleNext()

    private fun scheduleNext() {
        // An empty queue sets active to null, so the next execute starts its task at once.
        active = tasks.poll()
        active?.let { delegate.execute(it) }
    }
}
