// Stand-in for React Native's ReadableMap: a map handed between JavaScript and native code.
package com.facebook.react.bridge

interface ReadableMap {
    fun hasKey(name: String): Boolean
    fun getString(name: String): String?
    fun getDouble(name: String): Double
    fun toHashMap(): HashMap<String, Any?>
}
