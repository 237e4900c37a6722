// Stand-in for React Native's DevSupportManager: the part naming the debugger overlay's listener.
package com.facebook.react.devsupport.interfaces

interface DevSupportManager {
    fun interface PausedInDebuggerOverlayCommandListener {
        fun onResume()
    }
}
