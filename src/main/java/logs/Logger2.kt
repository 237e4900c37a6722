package logs

import android.util.Log

/** Leveled log lines of the recorder. */
object Logger2 {
    @JvmStatic fun info(tag: String, message: String) { Log.i(tag, message) }
    @JvmStatic fun warn(tag: String, message: String) { Log.w(tag, message) }
}
