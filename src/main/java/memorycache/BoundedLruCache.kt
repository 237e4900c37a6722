/*
 * Keeps images in access order and tracks their summed size. Trimming drops entries from the least
 * recently used end and hands each dropped value to entryRemoved.
 */
package memorycache

import app.holder.MultiRoleHolder
import stores.PooledStore

/**
 * LRU map of [SizedValue]s with their total size ([sizeBytes]) for [owner]'s strong cache. Values
 * that leave it, whether trimmed, removed or replaced, go to the owner's weak [PooledStore].
 */
class BoundedLruCache(@JvmField val maxSize: Long, private val owner: MultiRoleHolder) {
    /**
     * Access-ordered, so reading a key moves it to the end and the iterator starts at the least
     * recently used entry.
     */
    @JvmField val entries = LinkedHashMap<Any?, Any?>(16, 0.75f, true)
    @JvmField var sizeBytes = 0L

    fun totalSize(): Long = sizeBytes

    /**
     * Casts to SizedValue, so any other value type throws.
     */
    fun sizeOf(key: Any?, value: Any?): Long = (value as SizedValue).sizeBytes

    fun entryRemoved(key: Any?, oldValue: Any?, newValue: Any?) {
        val old = oldValue as SizedValue
        (owner.primary as PooledStore).put(key, old.image, old.extras, old.sizeBytes)
    }

    /** Drops the least recently used values until the total is at most [size]. */
    fun trimToSize(size: Long) {
        // For example, with sizes 60 then 50 (total 110) trimmed to 100, the 60 entry goes,
        // leaving 50.
        while (entries.isNotEmpty() && sizeBytes > size) {
            val eldest = entries.entries.iterator().next()
            entries.remove(eldest.key)
            // The total is lowered before the value is handed on.
            sizeBytes -= sizeOf(eldest.key, eldest.value)
            entryRemoved(eldest.key, eldest.value, null)
        }
    }
}
