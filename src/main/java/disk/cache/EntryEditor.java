/*
 * Ties an editor to the single cache entry it writes.
 */
package disk.cache;

/**
 * The one writer of an entry; while it is set as the entry's currentEditor no other editor opens.
 */
public final class EntryEditor {
    public final CacheEntry entry;

    public EntryEditor(CacheEntry entry) {
        this.entry = entry;
    }
}
