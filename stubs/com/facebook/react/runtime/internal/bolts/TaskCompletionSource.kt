// Stand-in for the Bolts TaskCompletionSource: the producer side that settles a Task once.
package com.facebook.react.runtime.internal.bolts

class TaskCompletionSource<T> {
    val task = Task<T>()

    fun setResult(value: T?) = settle { task.result = value }

    fun setError(error: Exception) = settle { task.error = error }

    /**
     * No continuations run here, while Bolts also runs the work waiting on the task.
     */
    private fun settle(write: () -> Unit) = synchronized(task) {
        check(!task.isCompleted) { "Task already settled" }
        write()
        task.isCompleted = true
    }
}
