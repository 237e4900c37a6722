// Stand-in for React Native's PausedInDebuggerOverlayDialogManager: keeps the overlay it shows.
package com.facebook.react.devsupport

import com.facebook.react.devsupport.interfaces.DevSupportManager

class PausedInDebuggerOverlayDialogManager {
    @JvmField var shownMessage: String? = null
    @JvmField var listener: DevSupportManager.PausedInDebuggerOverlayCommandListener? = null

    companion object {
        @JvmStatic fun showOverlay(
            manager: PausedInDebuggerOverlayDialogManager?,
            message: String?,
            listener: DevSupportManager.PausedInDebuggerOverlayCommandListener?,
        ) {
            // This only records the message and listener, while React Native's manager shows an
            // overlay dialog.
            manager!!.shownMessage = message
            manager.listener = listener
        }
    }
}
