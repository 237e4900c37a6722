package disk.cache;

import kotlin.Unit;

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
        if (!this.closed) {
            this.closed = true;
            DiskLruCache cache = this.cache;
            synchronized (cache.lock) {
                CacheEntry entry = this.entry;
                int i = entry.openCount - 1;
                entry.openCount = i;
                if (i == 0 && entry.zombie) {
                    cache.removeEntry(entry);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
