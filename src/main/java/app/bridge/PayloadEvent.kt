/*
 * Carries one string payload from a native view to JavaScript as one of three React Native events,
 * with kind deciding event name, data shape, coalescing and dispatch path. Kind 0 sends an emoji
 * map and kind 2 a pageScrollState map through the emitter, while kind 1 supplies a text map via
 * getEventData.
 */
package app.bridge

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class PayloadEvent : Event<PayloadEvent> {
    val payload: String

    // 0=topEmojiSelected, 1=topFocusedInputTextChanged, otherwise topPageScrollStateChanged
    val kind: Int

    constructor(viewTag: Int, payload: String, kind: Int) : super(viewTag) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * The surface-aware constructor always builds a kind-1 text event.
     */
    constructor(surfaceId: Int, viewTag: Int, payload: String) : super(surfaceId, viewTag) {
        this.kind = 1
        this.payload = payload
    }

    /**
     * Any kind other than 0 or 1, not only 2, is named topPageScrollStateChanged.
     */
    override fun getEventName() = when (kind) {
        0    -> "topEmojiSelected"
        1 -> "topFocusedInputTextChanged"
        else -> "topPageScrollStateChanged"
    }

    override fun getEventData(): WritableMap? = when (kind) {
        1 -> Arguments.createMap().apply {
            putString("text", payload)
        }
        else -> super.getEventData()
    }

    override fun getCoalescingKey(): Short = when (kind) {
        // A fixed key of 0 lets successive text events on one view coalesce.
        1 -> 0
        else -> super.getCoalescingKey()
    }

    override fun canCoalesce(): Boolean = when (kind) {
        // Emoji selections are never merged, so each pick reaches JavaScript.
        0    -> false
        else -> super.canCoalesce()
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        // Kind 1 falls to the base dispatch and relies on getEventData, while kinds 0 and 2 build
        // their maps here.
        when (kind) {
            2    -> rctEventEmitter.receiveEvent(viewTag, internal_getEventNameCompat(), Arguments.createMap().apply {
                putString("pageScrollState", payload)
            })
            0 -> rctEventEmitter.receiveEvent(viewTag, internal_getEventNameCompat(), Arguments.createMap().apply {
                putString("emoji", payload)
            })
            else -> super.dispatch(rctEventEmitter)
        }
    }

}
