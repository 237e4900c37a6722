// Stand-in for React Native's WritableArray: a ReadableArray that native code fills.
package com.facebook.react.bridge

interface WritableArray : ReadableArray {
    fun pushMap(map: ReadableMap?)
}
