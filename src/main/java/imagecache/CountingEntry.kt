/*
 * Pairs a cached value reference with its client count and its orphan flag.
 */
package imagecache

import references.CloseableRef

/** A cached value with the number of clients holding it; an orphan is no longer in the cache. */
class CountingEntry(@JvmField val key: Any?, @JvmField val valueRef: CloseableRef, @JvmField val observer: Observer?) {
    /** Hears when the entry becomes (true) or stops being (false) exclusive to the cache. */
    fun interface Observer { fun onExclusivityChanged(key: Any?, isExclusive: Boolean) }

    /**
     * The value may be closed only once this count is zero and isOrphan is set.
     */
    @JvmField var clientCount = 0
    @JvmField var isOrphan = false
}
