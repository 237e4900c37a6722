/*
 * Size-bounded memory cache keyed by MemoryKey, with lookup, set, remove, trimming and clearing.
 */
package memorycache

import imageloading.CachedImage

/** A memory cache holding its images strongly, within a size bound. */
interface StrongCache {
    fun size(): Long
    fun lookup(key: MemoryKey?): CacheValue?
    fun set(key: MemoryKey?, image: CachedImage?, extras: Map<*, *>?, sizeBytes: Long)
    fun remove(key: MemoryKey?): Boolean
    fun trimToSize(size: Long)
    fun clear()
}
