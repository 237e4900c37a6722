/*
 * Lets callers look up, size, trim and clear entries stored by StoreKey, and tell the store when
 * an entry was written.
 */
package keyed

import descriptors.ContentDescriptor

/** A bounded store of entries by key; [onEntryAdded] hears of each entry written. */
interface KeyedStore {
    fun lookup(key: StoreKey): StoreEntry?
    fun contains(key: StoreKey): Boolean
    fun totalSize(): Long
    /**
     * The limit uses the same units as totalSize.
     */
    fun trimTo(limit: Long)
    fun clear()
    fun onEntryAdded(key: StoreKey, descriptor: ContentDescriptor, map: Map<*, *>, time: Long)
}
