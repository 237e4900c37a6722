// Stand-in for React Native's SimpleSettableFuture: a future set once by another thread.
package com.facebook.react.common.futures

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class SimpleSettableFuture<T> : Future<T> {
    private val done = CountDownLatch(1)
    private var result: T? = null
    private var exception: Exception? = null

    fun set(value: T?) {
        check(done.count != 0L) { "Result has already been set!" }
        result = value
        done.countDown()
    }

    fun setException(e: Exception) {
        check(done.count != 0L) { "Result has already been set!" }
        exception = e
        done.countDown()
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = throw UnsupportedOperationException()
    override fun isCancelled() = false
    override fun isDone() = done.count == 0L

    override fun get(): T? {
        done.await()
        exception?.let { throw ExecutionException(it) }
        return result
    }

    override fun get(timeout: Long, unit: TimeUnit): T? {
        if (!done.await(timeout, unit)) throw TimeoutException("Timed out waiting for result")
        exception?.let { throw ExecutionException(it) }
        return result
    }
}
