/*
 * Wraps an okio FileSystem and rethrows each checked IOException as an UncheckedIOException, with
 * the original as its cause.
 */
package disk.cache;

import java.io.IOException;
import java.io.UncheckedIOException;

import okio.FileSystem;
import okio.Path;

/**
 * The file system as the cache uses it: okio calls whose I/O failures come out as
 * UncheckedIOException, so entry code can call them where no IOException is declared.
 */
public final class CacheFileSystem {
    /**
     * delegate is public, so code may still call okio directly and get checked IOExceptions.
     */
    public final FileSystem delegate;

    public CacheFileSystem(FileSystem delegate) {
        this.delegate = delegate;
    }

    /**
     * An I/O failure while checking is thrown, not reported as false.
     */
    public boolean exists(Path path) {
        try {
            return delegate.exists(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // A missing file is not an error.
    public void delete(Path path) {
        try {
            delegate.delete(path, false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
