// Stand-in for React Native's EventDispatcherImpl: keeps every event it is handed, in order.
package com.facebook.react.uimanager.events

class EventDispatcherImpl : EventDispatcher {
    @JvmField val events = ArrayList<Event<*>>()

    override fun dispatchEvent(event: Event<*>) {
        // Events are only stored here, while React Native's dispatcher coalesces them and sends
        // them to JavaScript.
        events.add(event)
    }
}
