/*
 * Volatile flag starting false, so a set on one thread reaches others.
 */
package session

/** Whether a run has started yet. */
class RunState {
    @JvmField @Volatile var started = false
}
