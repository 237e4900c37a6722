/*
 * Counted handles to one SharedRef: of starts the count at 1, cloneOrNull adds a handle sharing
 * it, and each close removes one, so the releaser gets the value when the last handle closes.
 */
package references;

import java.io.Closeable;
import java.io.IOException;

/** One counted reference to a {@link SharedRef}; closing it drops the count once. */
public final class CloseableRef implements Closeable {
    // A Closeable value handed over without a releaser is closed when the last reference goes.
    private static final Releaser CLOSER = value -> {
        try {
            ((Closeable) value).close();
        } catch (IOException ignored) {
        }
    };

    private final SharedRef shared;
    private boolean closed;

    private CloseableRef(SharedRef shared) {
        this.shared = shared;
    }

    public static CloseableRef of(Closeable value) {
        return value == null ? null : new CloseableRef(new SharedRef(value, CLOSER));
    }

    public static CloseableRef of(Object value, Releaser releaser) {
        return value == null ? null : new CloseableRef(new SharedRef(value, releaser));
    }

    /** A new reference to the same value, or null when {@code ref} is null or closed. */
    public static CloseableRef cloneOrNull(CloseableRef ref) {
        return ref == null ? null : ref.cloneOrNull();
    }

    public static void closeSafely(CloseableRef ref) {
        if (ref != null) ref.close();
    }

    public synchronized Object get() {
        if (closed) throw new IllegalStateException("Reference is closed");
        return shared.get();
    }

    public synchronized boolean isValid() {
        return !closed;
    }

    public synchronized CloseableRef cloneOrNull() {
        // Example: count 1 becomes 2 and the clone shares the same SharedRef; a closed handle
        // yields null without touching the count.
        return !closed && shared.addReferenceIfValid() ? new CloseableRef(shared) : null;
    }

    @Override
    public void close() {
        // The flag flips under this handle's lock, so a repeated close returns early and drops the
        // count only once; the drop itself runs outside this lock.
        synchronized (this) {
            if (closed) return;
            closed = true;
        }
        shared.deleteReference();
    }
}
