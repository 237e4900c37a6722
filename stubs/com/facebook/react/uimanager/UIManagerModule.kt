// Stand-in for React Native's UIManagerModule: the part naming its custom event name resolver.
package com.facebook.react.uimanager

class UIManagerModule {
    fun interface CustomEventNamesResolver {
        fun resolveCustomEventName(eventName: String): String?
    }
}
