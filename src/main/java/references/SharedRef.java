/*
 * Reference count behind CloseableRef handles, starting at 1 for the creating handle.
 */
package references;

/** A value shared by counted references; the last one gone hands it to the releaser. */
public final class SharedRef {
    private Object value;
    private final Releaser releaser;
    private int refCount = 1;

    public SharedRef(Object value, Releaser releaser) {
        this.value = value;
        this.releaser = releaser;
    }

    public synchronized Object get() {
        return value;
    }

    synchronized boolean addReferenceIfValid() {
        // At 0 the value is already released, so no new reference may revive it.
        if (refCount <= 0) return false;
        refCount++;
        return true;
    }

    void deleteReference() {
        Object released;
        synchronized (this) {
            if (refCount <= 0) throw new IllegalStateException("No reference left");
            // Example: 2 becomes 1 and returns; 1 becomes 0, clears the value and releases it.
            if (--refCount > 0) return;
            released = value;
            value = null;
        }
        // Runs outside the lock; a null releaser just drops the value.
        if (releaser != null) releaser.release(released);
    }
}
