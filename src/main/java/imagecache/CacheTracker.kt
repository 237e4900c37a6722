/*
 * Callbacks that a memory cache calls when a lookup hits or misses and when a value is stored.
 */
package imagecache

/** Counts hits, misses and puts of a memory cache. */
interface CacheTracker {
    fun onCacheHit(key: Any?)
    fun onCacheMiss(key: Any?)
    fun onCachePut(key: Any?)
}
