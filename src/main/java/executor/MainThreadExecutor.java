/*
 * Static holder for one HandlerExecutor; it cannot be instantiated.
 */
package executor;

/** Holds the one executor of the main thread. */
public final class MainThreadExecutor {
    public static HandlerExecutor instance;

    private MainThreadExecutor() {}
}
