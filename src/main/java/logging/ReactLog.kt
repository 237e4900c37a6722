/*
 * Single static helper that writes error-level lines to Android's log.
 */
package logging

import android.util.Log

/** Log lines of the React Native views. */
object ReactLog {
    @JvmStatic
    fun error(tag: String, message: String) { Log.e(tag, message) }
}
