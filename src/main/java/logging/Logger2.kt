/*
 * Four static helpers map one-to-one to Android's log levels, each taking an optional throwable.
 */
package logging

import android.util.Log

/** Leveled log lines with an optional throwable. */
object Logger2 {
    /**
     * JvmOverloads adds a two-argument overload for Java callers; a null throwable adds no stack
     * trace.
     */
    @JvmStatic @JvmOverloads fun debug(tag: String, message: String, t: Throwable? = null) { Log.d(tag, message, t) }
    @JvmStatic @JvmOverloads fun info(tag: String, message: String, t: Throwable? = null) { Log.i(tag, message, t) }
    @JvmStatic @JvmOverloads fun warn(tag: String, message: String, t: Throwable? = null) { Log.w(tag, message, t) }
    @JvmStatic @JvmOverloads fun error(tag: String, message: String, t: Throwable? = null) { Log.e(tag, message, t) }
}
