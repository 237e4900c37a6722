// Stand-in for React Native's NativeMap: the entries of a bridge map, kept here in insertion order.
package com.facebook.react.bridge

open class NativeMap : ReadableMap {
    @JvmField val entries = LinkedHashMap<String, Any?>()

    override fun hasKey(name: String) = entries.containsKey(name)
    override fun getString(name: String) = entries[name] as String?
    override fun getDouble(name: String) = (entries[name] as Number).toDouble()
    override fun toHashMap() = HashMap(entries)
    override fun toString() = entries.toString()
}
