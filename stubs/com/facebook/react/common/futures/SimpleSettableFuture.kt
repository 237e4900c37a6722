// Stand-in for React Native's SimpleSettableFuture: a value one thread sets and another waits for.
package com.facebook.react.common.futures

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class SimpleSettableFuture<T> {
    private val done = CountDownLatch(1)
    @Volatile private var result: T? = null

    /**
     * A second set here overwrites the result, while React Native's future throws
     * IllegalStateException.
     */
    fun set(value: T?) {
        result = value
        done.countDown()
    }

    fun get(timeout: Long, unit: TimeUnit): T? {
        if (!done.await(timeout, unit)) throw TimeoutException()
        return result
    }
}
