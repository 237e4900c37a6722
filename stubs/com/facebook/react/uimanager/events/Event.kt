// Stand-in for React Native's Event: a view event with a name, data and coalescing rules that
// dispatch hands to the RCTEventEmitter.
package com.facebook.react.uimanager.events

import com.facebook.react.bridge.WritableMap

abstract class Event<T : Event<T>>(val surfaceId: Int, val viewTag: Int) {
    // No surface known: -1.
    constructor(viewTag: Int) : this(-1, viewTag)

    abstract fun getEventName(): String

    open fun getEventData(): WritableMap? = null

    open fun getCoalescingKey(): Short = 0

    open fun canCoalesce(): Boolean = true

    fun internal_getEventNameCompat(): String = getEventName()

    open fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, internal_getEventNameCompat(), getEventData())
    }
}
