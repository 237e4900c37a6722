/*
 * Prefixes each tag with TRuntime. and cuts it to 23 characters, then logs only if that tag's
 * level is enabled.
 */
package logging

import android.util.Log

/** Log lines of the event transport, under tags prefixed "TRuntime.". */
object TransportLog {
    // Log tags are limited to 23 characters.
    @JvmStatic
    fun tag(name: String): String = ("TRuntime.$name").take(23)

    /**
     * For example, the name Scheduler gives TRuntime.Scheduler, which is 18 characters and is kept
     * whole.
     */
    @JvmStatic
    fun debug(name: String, format: String, arg: Any?) {
        val tag = tag(name)
        // Formatting is skipped when debug logging is off for the tag.
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, String.format(format, arg))
    }

    @JvmStatic
    fun error(name: String, message: String, t: Throwable?) {
        val tag = tag(name)
        if (Log.isLoggable(tag, Log.ERROR)) Log.e(tag, message, t)
    }
}
