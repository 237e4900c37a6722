// Stand-in for React Native's WritableNativeMap: stores each entry it is given.
package com.facebook.react.bridge

/**
 * Entries are kept on the JVM here, while React Native's map stores them in native memory through
 * JNI.
 */
class WritableNativeMap : NativeMap(), WritableMap {
    override fun putString(key: String, value: String?) { entries[key] = value }
    override fun putInt(key: String, value: Int) { entries[key] = value }
    override fun putMap(key: String, value: ReadableMap?) { entries[key] = value }
    override fun putArray(key: String, value: ReadableArray?) { entries[key] = value }
}
