// Stand-in for React Native's UIManager: the part that maps custom event names.
package com.facebook.react.bridge

interface UIManager {
    fun resolveCustomDirectEventName(eventName: String): String?
}
