/*
 * Forwards debug and error lines to android.util.Log with the caller's tag unchanged.
 */
package app.util

import android.util.Log

/** Leveled log lines of the camera code. */
object CameraLog {
    @JvmStatic fun debug(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun error(tag: String, message: String) { Log.e(tag, message) }
}
