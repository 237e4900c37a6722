/*
 * Passes two platform callbacks, the user-leave hint and picture-in-picture mode changes, on to
 * the listeners kept in its two public lists. Callers add listeners to those lists directly and
 * take them out through the two remove methods. Each override calls super first, then notifies
 * every listener in list order.
 */
package activity

import android.app.Activity
import android.content.res.Configuration
import listeners.PictureInPictureListener
import player.UserLeaveHintListener
import java.util.concurrent.CopyOnWriteArrayList

/** The activity that hosts the app's views, picture in picture included. */
open class HostActivity : Activity() {
    /**
     * Copy-on-write lists let a listener remove itself during dispatch, because each loop walks a
     * snapshot of the list.
     */
    @JvmField val pictureInPictureListeners = CopyOnWriteArrayList<PictureInPictureListener>()
    @JvmField val userLeaveHintListeners = CopyOnWriteArrayList<UserLeaveHintListener>()

    fun removeOnPictureInPictureModeChangedListener(listener: PictureInPictureListener) {
        pictureInPictureListeners.remove(listener)
    }

    fun removeOnUserLeaveHintListener(listener: UserLeaveHintListener) {
        userLeaveHintListeners.remove(listener)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        for (listener in userLeaveHintListeners) listener.onUserLeaveHint()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        for (listener in pictureInPictureListeners) listener.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }
}
