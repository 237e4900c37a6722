/*
 * Keeps the entry map and wraps the given okio file system so its errors are unchecked.
 * removeEntry either marks a busy entry as a zombie or deletes its clean and dirty files and drops
 * it from the map.
 */
package disk.cache;

import java.util.LinkedHashMap;

import kotlinx.coroutines.CoroutineDispatcher;

import okio.FileSystem;
import okio.Path;

/**
 * Cache of entries under one directory, each entry a set of files named after its key. The
 * entries are kept in access order under {@link #lock}.
 */
public final class DiskLruCache {
    public final long maxSize;
    public final CacheFileSystem fileSystem;
    public final Path directory;
    public final CoroutineDispatcher cleanupDispatcher;
    public final Object lock = new Object();
    /**
     * The true flag orders iteration by access, so reading an entry moves it to the end and the
     * first entry is the least recently used.
     */
    public final LinkedHashMap<String, CacheEntry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);

    public DiskLruCache(long maxSize, FileSystem fileSystem, Path directory, CoroutineDispatcher cleanupDispatcher) {
        this.maxSize = maxSize;
        this.fileSystem = new CacheFileSystem(fileSystem);
        this.directory = directory;
        this.cleanupDispatcher = cleanupDispatcher;
    }

    /**
     * Deletes the entry's files and forgets it. An entry that still has open editors only becomes a
     * zombie; the last Editor.close removes it. A failed delete is thrown as UncheckedIOException.
     */
    public boolean removeEntry(CacheEntry entry) {
        if (entry.openCount > 0 || entry.currentEditor != null) {
            entry.zombie = true;
            return true;
        }
        // If a delete throws, the loop stops there and the entry stays in lruEntries with its
        // remaining files and lengths untouched.
        for (int i = 0; i < entry.lengths.length; i++) {
            fileSystem.delete((Path) entry.cleanFiles.get(i));
            fileSystem.delete((Path) entry.dirtyFiles.get(i));
            entry.lengths[i] = 0;
        }
        lruEntries.remove(entry.key);
        return true;
    }
}
