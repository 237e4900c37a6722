/*
 * Serializes tasks onto an executor. execute only queues while a task is in flight, and each
 * finished task starts the next one.
 */
package camera

import app.callback.DispatchRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs tasks on [executor] one at a time, in the order they were given. */
class SerialTaskQueue(private val executor: Executor) {
    private val tasks = ArrayDeque<Runnable>()
    private var running = false

    fun execute(task: Runnable) {
        synchronized(tasks) {
            tasks.add(task)
            // Only the caller that flips running to true starts dispatch; the others just enqueue.
            if (running) return
            running = true
        }
        runNext()
    }

    // Called when a task ends, even by throwing: the next task starts.
    fun onTaskFinished() = runNext()

    private fun runNext() {
        // running drops to false only when the queue is found empty, so the next execute restarts
        // dispatch.
        val next = synchronized(tasks) { tasks.poll().also { if (it == null) running = false } } ?: return
        executor.execute(DispatchRunnable(this, next, 0))
    }
}
