/*
 * Delegates to FutureHelpers.getDone, which throws if the future is not yet done.
 */
package futures

import java.util.concurrent.Future

/** Reads the value of a future that is already done. */
object FutureUtil {
    @JvmStatic
    fun getDone(future: Future<*>): Any? = helpers.FutureHelpers.getDone(future)
}
