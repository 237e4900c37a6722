/*
 * Tracks one cache key's two clean file paths, their temporary counterparts, per-index lengths,
 * state flags and open-editor count. openEditor hands out an Editor only while the entry is
 * readable, not being edited and not a zombie, and each Editor later undoes the count it added.
 */
package disk.cache;

import okio.Path;

import java.io.IOException;
import java.util.ArrayList;

public final class CacheEntry {
    public final String key;

    public final long[] lengths;

    public EntryEditor currentEditor;

    public final ArrayList cleanFiles;

    public final ArrayList dirtyFiles;
    public boolean readable;
    public boolean zombie;
    public final DiskLruCache cache;

    /**
     * Raised by openEditor and lowered by Editor.close, which removes a zombie entry once this
     * returns to zero.
     */
    public int openCount;

    public CacheEntry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[2];
        this.cleanFiles = new ArrayList(2);
        this.dirtyFiles = new ArrayList(2);
        // Each index gets a clean file "key.N" and a dirty file "key.N.tmp".
        StringBuilder sb = new StringBuilder(key);
        sb.append('.');
        int prefixLength = sb.length();
        for (int i = 0; i < 2; i++) {
            sb.append(i);
            this.cleanFiles.add(this.cache.directory.resolve(sb.toString()));
            sb.append(".tmp");
            this.dirtyFiles.add(this.cache.directory.resolve(sb.toString()));
            // Trims back to the key and dot, so key "abc" yields abc.0, abc.0.tmp, abc.1 and
            // abc.1.tmp.
            sb.setLength(prefixLength);
        }
    }

    public final Editor openEditor() {
        if (!this.readable) {
            return null;
        }
        // While another edit is in progress or the entry is a zombie, no Editor is handed out.
        if (this.currentEditor == null && !this.zombie) {
            int size = this.cleanFiles.size();
            for (int i = 0; i < size; i++) {
                // A missing clean file means the entry is stale, so it is dropped.
                if (!this.cache.fileSystem.exists((Path) this.cleanFiles.get(i))) {
                    try {
                        this.cache.removeEntry(this);
                    } catch (java.io.UncheckedIOException e) {
                    }
                    return null;
                }
            }
            this.openCount++;
            return new Editor(this.cache, this);
        }
        return null;
    }
}
