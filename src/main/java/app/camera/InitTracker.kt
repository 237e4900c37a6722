/*
 * Volatile, so a cancel from another thread reaches InitTask's retry check.
 */
package app.camera

/** Tracks a runtime's initialisation; once cancelled, no further attempt is made. */
class InitTracker {
    @Volatile @JvmField var cancelled = false

    fun cancel() { cancelled = true }
}
