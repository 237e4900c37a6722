// Stand-in for Play services' TaskCompletionSource: settles its task once.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    val task = Task<T>()

    fun setResult(result: T?) = task.complete(result, null)

    fun setException(exception: Exception) = task.complete(null, exception)
}
