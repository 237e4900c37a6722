/*
 * proceed passes null to completer.b, and setFailure passes the throwable to completer.c.
 */
package capture

import androidx.concurrent.futures.k_2

/** The completion of a capture step: it proceeds or fails once, through [completer]. */
class Completion(@JvmField val completer: k_2) {
    fun proceed() { completer.b(null) }

    fun setFailure(failure: Throwable) { completer.c(failure) }
}
