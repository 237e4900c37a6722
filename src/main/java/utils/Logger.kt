/*
 * Writes each message at debug level under the given tag.
 */
package utils

import android.util.Log

/** Debug log lines. */
object Logger {
    @JvmStatic fun log(tag: String, message: String) { Log.d(tag, message) }
}
