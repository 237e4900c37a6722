/*
 * Throws IllegalStateException if the future is not done, then reads its value.
 */
package helpers

import java.util.concurrent.Future

/** Reads of futures that must already be done. */
object FutureHelpers {
    @JvmStatic
    fun getDone(future: Future<*>): Any? {
        check(future.isDone) { "Future was expected to be done: $future" }
        return androidx.concurrent.futures.j.getUninterruptibly(future)
    }
}
