// Stand-in for React Native's ReactInstanceManager: keeps the context it has announced.
package com.facebook.react

import com.facebook.react.bridge.ReactApplicationContext

class ReactInstanceManager {
    @JvmField var currentReactContext: ReactApplicationContext? = null

    companion object {
        /** Tells every listener, in order, that the new context is ready. */
        @JvmStatic fun notifyContextInitialized(
            manager: ReactInstanceManager?,
            listeners: Array<ReactInstanceEventListener>?,
            context: ReactApplicationContext?,
        ) {
            manager!!.currentReactContext = context
            for (listener in listeners!!) listener.onReactContextInitialized(context!!)
        }
    }
}
