// Stand-in for React Native's JSPointerDispatcher: keeps the motion events it is handed, with the
// dispatcher each was meant for.
package com.facebook.react.uimanager

import android.view.MotionEvent
import com.facebook.react.uimanager.events.EventDispatcher

class JSPointerDispatcher {
    val handled = mutableListOf<Pair<MotionEvent, EventDispatcher>>()

    fun handleMotionEvent(motionEvent: MotionEvent, eventDispatcher: EventDispatcher, isCapture: Boolean) {
        // This only records the event and ignores isCapture, while React Native turns it into
        // pointer events that it dispatches.
        handled.add(motionEvent to eventDispatcher)
    }
}
