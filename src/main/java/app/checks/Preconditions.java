/*
 * Static-only state check: a false condition throws IllegalStateException, and a true one returns.
 */
package app.checks;

/** State checks that fail with the message the caller gives. */
public final class Preconditions {
    private Preconditions() {}

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
