/*
 * Wraps a key string that is compared by value. containsUri is a substring test, so any key that
 * embeds the URI text matches.
 */
package cachekey

import android.net.Uri

/** Cache key made from the source URI string of an image. */
class CacheKey(@JvmField val key: String) {
    fun containsUri(uri: Uri): Boolean = key.contains(uri.toString())

    override fun equals(other: Any?) = other is CacheKey && other.key == key
    override fun hashCode() = key.hashCode()
    override fun toString() = key
}
