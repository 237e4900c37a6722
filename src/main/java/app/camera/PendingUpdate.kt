/*
 * commit runs the change on the caller's thread, and runs it again on each call.
 */
package app.camera

/** A change prepared elsewhere and applied when [commit] runs. */
class PendingUpdate(private val change: Runnable) {
    fun commit() = change.run()
}
