/*
 * Holds a task's loader, a cancel flag and a status code.
 */
package loader

import java.util.concurrent.atomic.AtomicBoolean

/** One background load of [loader]; status 3 means finished. */
class LoadTask(@JvmField val loader: Loader) {
    /** Receives the outcome of its tasks on the main thread. */
    interface Loader {
        fun dispatchOnCancelled(task: LoadTask, data: Any?)
        fun dispatchOnLoadComplete(task: LoadTask, data: Any?)
    }

    /**
     * Atomic, so cancellation can be set on one thread and read on another.
     */
    @JvmField val cancelled = AtomicBoolean(false)
    /**
     * Starts at 1; a status of 3 marks the task finished.
     */
    @JvmField var status = 1
}
