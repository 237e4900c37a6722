/*
 * Releases one open-count on a cache entry when closed, and removes the entry if it was marked
 * zombie and this was its last open editor.
 */
package disk.cache;

public final class Editor implements AutoCloseable {
    public final CacheEntry entry;

    public final DiskLruCache cache;
    public boolean closed;

    public Editor(DiskLruCache cache, CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void close() {
        // The flag makes repeated close calls harmless, so the count drops only once per editor.
        if (!this.closed) {
            this.closed = true;
            synchronized (this.cache.lock) {
                int i = this.entry.openCount - 1;
                this.entry.openCount = i;
                if (i == 0 && this.entry.zombie) {
                    this.cache.removeEntry(this.entry);
                }
            }
        }
    }
}
