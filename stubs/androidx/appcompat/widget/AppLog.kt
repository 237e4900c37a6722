// Stand-in for AppCompat's logging helper R8 merged into its widget package: logs two joined parts.
package androidx.appcompat.widget

import android.util.Log

object AppLog {
    @JvmStatic fun logConcatenated(prefix: String, value: Any?, tag: String) {
        Log.d(tag, prefix + value)
    }
}
