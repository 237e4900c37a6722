/*
 * directExecutor runs each task on the caller's thread. The two-thread worker pool is created on
 * the first workerExecutor call and shared after that.
 */
package app.camera

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The executors shared by the camera code: the calling thread and one worker pool. */
object AppExecutors {
    private val worker: Executor by lazy { Executors.newFixedThreadPool(2) }

    @JvmStatic fun directExecutor(): Executor = Executor { it.run() }

    @JvmStatic fun workerExecutor(): Executor = worker
}
