// Stand-in for Play services' Task: a result or failure that arrives once, told to its listeners.
package com.google.android.gms.tasks

class Task<T> {
    var isComplete = false
        private set
    var result: T? = null
        private set
    var exception: Exception? = null
        private set
    private val listeners = ArrayList<OnCompleteListener<T>>()

    fun isSuccessful(): Boolean = isComplete && exception == null

    /**
     * Listeners run on the completing or calling thread here; Play services runs them on the main
     * thread.
     */
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        if (isComplete) listener.onComplete(this) else listeners.add(listener)
        return this
    }

    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> =
        addOnCompleteListener { if (it.isSuccessful()) listener.onSuccess(it.result as T) }

    internal fun complete(result: T?, exception: Exception?) {
        check(!isComplete) { "Task is already complete" }
        this.result = result
        this.exception = exception
        isComplete = true
        listeners.forEach { it.onComplete(this) }
        listeners.clear()
    }
}
