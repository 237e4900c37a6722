// Stand-in for React Native's RCTEventEmitter: the JavaScript side that receives view events.
package com.facebook.react.uimanager.events

import com.facebook.react.bridge.WritableMap

fun interface RCTEventEmitter {
    fun receiveEvent(targetTag: Int, eventName: String, event: WritableMap?)
}
