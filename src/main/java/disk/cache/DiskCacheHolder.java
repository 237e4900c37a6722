/*
 * Creates the LRU disk cache from the given size, file system, directory and dispatcher, and keeps
 * the file system alongside it for direct access.
 */
package disk.cache;

import okio.FileSystem;
import okio.Path;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DiskCacheHolder {
    public final FileSystem fileSystem;
    public final DiskLruCache cache;

    public DiskCacheHolder(long maxSize, FileSystem fileSystem, Path directory, CoroutineDispatcher coroutineDispatcher) {
        this.fileSystem = fileSystem;
        cache = new DiskLruCache(maxSize, fileSystem, directory, coroutineDispatcher);
    }
}
