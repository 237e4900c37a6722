/*
 * Carries a fixed kind; the static instance field stays null until assigned.
 */
package shared;

/** The process-wide shared state of the given kind; one instance. */
public final class SharedState {
    public static SharedState instance;

    public final int kind;

    public SharedState(int kind) {
        this.kind = kind;
    }
}
