// Stand-in for React Native's EventDispatcher: takes the events bound for JavaScript.
package com.facebook.react.uimanager.events

interface EventDispatcher {
    fun dispatchEvent(event: Event<*>)
}
