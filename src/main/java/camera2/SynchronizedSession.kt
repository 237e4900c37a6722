/*
 * Tracks an opened session's held surfaces and stop state. Repository groups a camera's sessions
 * so they can be listed together.
 */
package camera2

import cameraimpl.SurfaceHandle

/** A capture session as its opener sees it: the surfaces it holds and who hears of its close. */
class SynchronizedSession(@JvmField val repository: Repository, @JvmField val closeCallback: CloseCallback) {
    @JvmField val lock = Any()
    // Taking surfaces raises each one's use count; the close path lowers them again.
    var heldSurfaces: List<SurfaceHandle>? = null
        set(value) {
            // Every assignment raises the counts, even when the same list is set again; null
            // raises none.
            value?.forEach { it.incrementUseCount() }
            field = value
        }
    /**
     * stop reads the old value before setting it, so the first call returns true and every later
     * one returns false.
     */
    @JvmField var stopped = false

    /** Stops further opening; true when this call stopped it. */
    fun stop(): Boolean = synchronized(lock) { !stopped.also { stopped = true } }

    fun interface CloseCallback { fun onClosed() }

    /** The sessions of one camera: created ones, then those still closing. */
    class Repository {
        @JvmField val lock = Any()
        @JvmField val createdSessions = LinkedHashSet<SynchronizedSession>()
        @JvmField val closingSessions = LinkedHashSet<SynchronizedSession>()

        /**
         * Created sessions come first, and a session in both sets appears once. The returned copy
         * can be iterated after the lock is released.
         */
        fun sessionsSnapshot(): ArrayList<SynchronizedSession> = synchronized(lock) { ArrayList(createdSessions + closingSessions) }
    }
}
