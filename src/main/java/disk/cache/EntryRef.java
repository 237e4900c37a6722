/*
 * Holds a single entry editor reference and nothing else.
 */
package disk.cache;

public final class EntryRef {
    public final EntryEditor entry;

    public EntryRef(EntryEditor entry) {
        this.entry = entry;
    }
}
