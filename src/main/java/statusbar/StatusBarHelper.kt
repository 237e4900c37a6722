package statusbar

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

/** Sets the status bar of the activity it belongs to. */
class StatusBarHelper(@JvmField val activity: Activity?) {
    /** The controller of the activity's window, or null when there is no activity or window. */
    fun insetsController(): WindowInsetsControllerCompat? = activity?.window?.let { WindowInsetsControllerCompat(it) }
}
