// Stand-in for Media3's DrmSessionEventListener and the dispatcher that calls it for one window.
package androidx.media3.exoplayer.drm

interface DrmSessionEventListener {
    fun onDrmSessionManagerError(windowIndex: Int, error: Exception?)

    class EventDispatcher(@JvmField val windowIndex: Int) {
        companion object {
            @JvmStatic
            fun dispatchSessionManagerError(dispatcher: EventDispatcher?, listener: DrmSessionEventListener?, error: Exception?) {
                // Calls the one listener directly; Media3 posts to each listener registered with
                // its handler.
                listener!!.onDrmSessionManagerError(dispatcher!!.windowIndex, error)
            }
        }
    }
}
