/*
 * Maps keys to entries whose image is held weakly while extras and size are held strongly; all
 * access synchronizes on the store.
 */
package stores

import imageloading.CachedImage
import memorycache.CacheValue
import java.lang.ref.WeakReference

/** Keeps images only weakly, so the garbage collector may still take them. */
class PooledStore {
    private class Entry(image: CachedImage?, @JvmField val extras: Map<*, *>?, @JvmField val sizeBytes: Long) {
        @JvmField val image = WeakReference(image)
    }

    private val entries = HashMap<Any?, Entry>()

    @Synchronized
    fun put(key: Any?, image: CachedImage?, extras: Map<*, *>?, sizeBytes: Long) {
        // The same key replaces the older entry.
        entries[key] = Entry(image, extras, sizeBytes)
    }

    /** The value under [key] while its image is still reachable. */
    @Synchronized
    fun get(key: Any?): CacheValue? {
        val entry = entries[key] ?: return null
        // A collected image drops its entry here, so stale entries stay until looked up.
        val image = entry.image.get() ?: return null.also { entries.remove(key) }
        return CacheValue(image, entry.extras)
    }
}
