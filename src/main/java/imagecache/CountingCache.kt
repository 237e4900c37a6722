/*
 * Keeps image references in two maps: every entry is in cachedEntries, and entries that no client
 * holds are also in exclusiveEntries. get and cache hand one counted client reference to each
 * caller. Entries that leave the cache are marked as orphans, and referenceToClose returns their
 * value only once no clients remain. Both public paths refresh the limits and then evict. Closing
 * is done after the lock is released.
 */
package imagecache

import android.os.SystemClock
import app.camera.TaskDispatcher
import app.holder.MultiRoleHolder
import common.KeyPredicate
import references.CloseableRef
import stores.EntryMap

/**
 * Memory cache that counts the clients of each entry. Entries no client holds are "exclusive"
 * and are evicted, oldest first, when there are more than the limits from [paramsSupplier]
 * (max entries, max exclusive entries), read again at most every five minutes.
 */
class CountingCache(private val paramsSupplier: () -> IntArray) : ImageMemoryCache {
    /**
     * Holds every live entry by key; its size is checked against params[0].
     */
    @JvmField val cachedEntries = EntryMap()
    /**
     * Holds the subset of cachedEntries that no client holds; only these can be evicted.
     */
    @JvmField val exclusiveEntries = EntryMap()
    /**
     * Index 0 is the entry limit and index 1 is the exclusive-entry limit, as maybeEvictEntries
     * reads them.
     */
    private var params = paramsSupplier()
    /**
     * Uses the uptime clock, so a change to the wall clock cannot stall or hasten the five-minute
     * refresh.
     */
    private var lastParamsCheck = SystemClock.uptimeMillis()

    override fun get(key: Any?): CloseableRef? {
        val reference = synchronized(this) {
            // An unknown key returns at once, before any refresh or eviction.
            val entry = cachedEntries[key] as CountingEntry? ?: return null
            // The caller is about to hold this entry, so it stops being exclusive and can no
            // longer be evicted.
            if (exclusiveEntries.remove(key) != null) entry.observer?.onExclusivityChanged(key, false)
            newClientReference(entry)
        }
        // These run after the lock is released, so the supplier and any closing never run under
        // it.
        maybeUpdateCacheParams()
        maybeEvictEntries()
        return reference
    }

    override fun cache(key: Any?, reference: CloseableRef?): CloseableRef? {
        maybeUpdateCacheParams()
        var toClose: CloseableRef? = null
        val clientRef = synchronized(this) {
            // An existing entry under this key is replaced: it leaves both maps and becomes an
            // orphan. Its value is closed below only if no client still holds it.
            exclusiveEntries.remove(key)
            (cachedEntries.remove(key) as CountingEntry?)?.let {
                it.isOrphan = true
                toClose = referenceToClose(it)
            }
            // At the entry limit the new value is not cached and null is returned. For example,
            // with params[0] = 100 and 100 entries left after the removal above, nothing is added.
            if (cachedEntries.size >= params[0]) null
            else {
                // The cache stores a clone, not the caller's reference; if the clone is null,
                // cache returns null.
                val value = CloseableRef.cloneOrNull(reference) ?: return null
                val entry = CountingEntry(key, value, null)
                cachedEntries[key] = entry
                newClientReference(entry)
            }
        }
        // The replaced value is closed after the lock is released.
        CloseableRef.closeSafely(toClose)
        maybeEvictEntries()
        return clientRef
    }

    @Synchronized
    override fun contains(predicate: TaskDispatcher?): Boolean = cachedEntries.keys.any { predicate!!.test(it) }

    override fun removeAll(predicate: KeyPredicate?): Int {
        val removed = synchronized(this) {
            // Matching keys are collected first, so the maps are not changed while their keys are
            // being iterated.
            val keys = cachedEntries.keys.filter { predicate!!.test(it) }
            keys.map { key ->
                exclusiveEntries.remove(key)
                val entry = cachedEntries.remove(key) as CountingEntry
                entry.isOrphan = true
                referenceToClose(entry)
            }
        }
        removed.forEach { CloseableRef.closeSafely(it) }
        // Counts every removed entry, including those whose value stays open because clients still
        // hold it.
        return removed.size
    }

    /** The value reference to close for an orphan no client holds any more, else null. */
    @Synchronized
    fun referenceToClose(entry: CountingEntry): CloseableRef? =
        if (entry.isOrphan && entry.clientCount == 0) entry.valueRef else null

    fun maybeUpdateCacheParams() {
        synchronized(this) {
            // Refreshes at most once every five minutes. For example, a check at 1,000 ms uptime
            // and a call at 200,000 ms differ by 199,000 ms, which is under 300,000, so the old
            // limits stay.
            if (SystemClock.uptimeMillis() - lastParamsCheck < 5 * 60 * 1000L) return
            lastParamsCheck = SystemClock.uptimeMillis()
        }
        // lastParamsCheck was already moved under the lock, so other callers skip the refresh
        // while the supplier runs here outside it.
        val newParams = paramsSupplier()
        synchronized(this) { params = newParams }
    }

    /** Evicts the oldest exclusive entries while the cache is over one of its limits. */
    fun maybeEvictEntries() {
        val evicted = ArrayList<CountingEntry>()
        synchronized(this) {
            val iterator = exclusiveEntries.entries.iterator()
            // Stops as soon as both limits hold. For example, with limits [4, 2], 5 entries and 3
            // of them exclusive, one eviction leaves 4 and 2.
            while (iterator.hasNext() && (cachedEntries.size > params[0] || exclusiveEntries.size > params[1])) {
                val entry = iterator.next().value as CountingEntry
                iterator.remove()
                cachedEntries.remove(entry.key)
                // Evicted entries are orphans with no clients, so referenceToClose returns their
                // value.
                entry.isOrphan = true
                evicted.add(entry)
            }
        }
        for (entry in evicted) {
            CloseableRef.closeSafely(referenceToClose(entry))
            entry.observer?.onExclusivityChanged(entry.key, false)
        }
    }

    // Each client reference counts once; closing it runs MultiRoleHolder.release for the entry.
    private fun newClientReference(entry: CountingEntry): CloseableRef? {
        // Counted while the caller holds the cache's lock, since both callers run this inside
        // synchronized.
        entry.clientCount++
        return CloseableRef.of(entry.valueRef.get(), MultiRoleHolder(entry, this, 12))
    }
}
