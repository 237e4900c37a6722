// Stand-in for React Native's WritableNativeArray: keeps each element pushed onto it.
package com.facebook.react.bridge

class WritableNativeArray : WritableArray {
    @JvmField val values = ArrayList<Any?>()

    override fun size() = values.size
    override fun getMap(index: Int) = values[index] as ReadableMap?
    override fun pushMap(map: ReadableMap?) { values.add(map) }
    override fun toString() = values.toString()
}
