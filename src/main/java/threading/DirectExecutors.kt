/*
 * DIRECT runs each task synchronously inside execute, with no queueing.
 */
package threading

import java.util.concurrent.Executor

/** Executors that run the task on the calling thread. */
object DirectExecutors {
    @JvmField val DIRECT: Executor = Executor { it.run() }
}
