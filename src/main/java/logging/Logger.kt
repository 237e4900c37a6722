/*
 * Static helpers that write debug lines and formatted warnings through Android's Log.
 */
package logging

import android.util.Log

object Logger {
    /** Logs at debug level. */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    /** Logs a warning; [args] fill the `%` slots of [format]. */
    @JvmStatic
    fun warn(tag: String, format: String, vararg args: Any?) {
        // String.format uses the default locale, so %.1f of 1.5 can print as 1,5 in some locales.
        Log.w(tag, String.format(format, *args))
    }
}
