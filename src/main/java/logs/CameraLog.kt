/*
 * Three static helpers that pass camera log lines straight to Android's debug, warning and error
 * levels.
 */
package logs

import android.util.Log

/** Leveled log lines of the camera code. */
object CameraLog {
    @JvmStatic fun debug(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun warn(tag: String, message: String, t: Throwable?) { Log.w(tag, message, t) }
    @JvmStatic fun error(tag: String, message: String, t: Throwable?) { Log.e(tag, message, t) }
}
