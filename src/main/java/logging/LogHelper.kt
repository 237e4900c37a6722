/*
 * Static helpers that write formatted warnings, and errors with a throwable, to Android's log.
 */
package logging

import android.util.Log

/** Log lines of the image pipeline. */
object LogHelper {
    /**
     * String.format uses the default locale before the line is logged.
     */
    @JvmStatic
    fun warnFormatted(tag: String, format: String, vararg args: Any?) { Log.w(tag, String.format(format, *args)) }

    @JvmStatic
    fun error(tag: String, message: String, t: Throwable?) { Log.e(tag, message, t) }
}
