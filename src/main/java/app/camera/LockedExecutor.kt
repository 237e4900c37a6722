/*
 * Submitting under lock means a shutdown done under the same lock cannot interleave with a
 * submission.
 */
package app.camera

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** Runs tasks on [delegate]; [lock] guards shutting it down. */
class LockedExecutor(@JvmField val delegate: ExecutorService) : Executor {
    @JvmField val lock = Any()

    override fun execute(command: Runnable) {
        synchronized(lock) { delegate.execute(command) }
    }
}
