package cameraimpl

/**
 * A surface held by sessions; each holder raises the use count when it takes the surface and
 * lowers it when it lets go. When the last holder lets go, [onReleased] runs.
 */
open class SurfaceHandle {
    @JvmField var useCount = 0
    @JvmField var onReleased: Runnable? = null

    fun incrementUseCount() = synchronized(this) { useCount++ }

    fun decrementUseCount() {
        val released = synchronized(this) {
            check(useCount > 0) { "Decrementing use count occurs more times than incrementing" }
            --useCount == 0
        }
        // Run outside the lock: the release callback may take other locks.
        if (released) onReleased?.run()
    }
}
