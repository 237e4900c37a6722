/*
 * A use count kept under the object's lock decides when the surface terminates. onReleased runs
 * from a direct-executor listener on the termination future, on whichever thread completes it.
 */
package cameraimpl

import app.camera.AppExecutors
import app.camera.TaskDispatcher

/**
 * A surface held by sessions; each holder raises the use count when it takes the surface and
 * lowers it when it lets go. When the last holder lets go, the surface terminates: its
 * termination future (TaskDispatcher kind 15 keeps the completer) settles and [onReleased] runs.
 */
open class SurfaceHandle : processing.SettableSurface() {
    @JvmField var useCount = 0
    /**
     * Read when the future completes, not at construction, so it can be assigned later; when it is
     * null, nothing runs.
     */
    @JvmField var onReleased: Runnable? = null
    @JvmField val terminationFuture = com.facebook.imagepipeline.nativecode.b_2.j(TaskDispatcher(this, 15))

    init {
        terminationFuture.addListener({ onReleased?.run() }, AppExecutors.directExecutor())
    }

    fun incrementUseCount() = synchronized(this) { useCount++ }

    fun decrementUseCount() {
        val released = synchronized(this) {
            // After one increment, the first decrement takes 1 to 0 and reports release; a second
            // decrement throws IllegalStateException and leaves useCount at 0.
            check(useCount > 0) { "Decrementing use count occurs more times than incrementing" }
            --useCount == 0
        }
        // Settled outside the lock: the release callback may take other locks.
        if (released) terminationCompleter?.b(null)
    }
}
