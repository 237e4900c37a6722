/*
 * Runs target when it is a Runnable; any other target does nothing.
 */
package app.camera

/** Runs step [index] of [target] where it is posted. */
class IndexedRunnable(@JvmField val target: Any?, index: Int) : Runnable {
    override fun run() {
        (target as? Runnable)?.run()
    }
}
