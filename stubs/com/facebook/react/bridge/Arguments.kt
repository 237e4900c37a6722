// Stand-in for React Native's Arguments: makes the bridge maps and arrays native code fills.
package com.facebook.react.bridge

object Arguments {
    @JvmStatic fun createMap(): WritableMap = WritableNativeMap()
    @JvmStatic fun createArray(): WritableArray = WritableNativeArray()
}
