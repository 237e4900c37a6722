// Stand-in for React Native's ReadableArray: a list handed between JavaScript and native code.
package com.facebook.react.bridge

interface ReadableArray {
    fun size(): Int
    fun getMap(index: Int): ReadableMap?
}
