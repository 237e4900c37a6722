package camera2

import cameraimpl.SurfaceHandle

/** A capture session as its opener sees it: the surfaces it holds and who hears of its close. */
class SynchronizedSession(@JvmField val repository: Repository, @JvmField val closeCallback: CloseCallback) {
    @JvmField val lock = Any()
    @JvmField var heldSurfaces: List<SurfaceHandle>? = null
    @JvmField var stopped = false

    /** Stops further opening; true when this call stopped it. */
    fun stop(): Boolean = synchronized(lock) { !stopped.also { stopped = true } }

    fun interface CloseCallback { fun onClosed() }

    /** The sessions of one camera: created ones, then those still closing. */
    class Repository {
        @JvmField val lock = Any()
        @JvmField val createdSessions = LinkedHashSet<SynchronizedSession>()
        @JvmField val closingSessions = LinkedHashSet<SynchronizedSession>()

        fun sessionsSnapshot(): ArrayList<SynchronizedSession> = synchronized(lock) { ArrayList(createdSessions + closingSessions) }
    }
}
