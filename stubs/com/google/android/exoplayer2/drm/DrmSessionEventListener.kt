// Stand-in for ExoPlayer's DrmSessionEventListener and the dispatcher that calls it for one window.
package com.google.android.exoplayer2.drm

interface DrmSessionEventListener {
    fun onDrmSessionManagerError(windowIndex: Int, error: Exception?)

    class EventDispatcher(@JvmField val windowIndex: Int) {
        companion object {
            @JvmStatic
            fun dispatchSessionManagerError(dispatcher: EventDispatcher?, listener: DrmSessionEventListener?, error: Exception?) {
                // The listener is called at once here, while ExoPlayer posts the call to the
                // listener's handler.
                listener!!.onDrmSessionManagerError(dispatcher!!.windowIndex, error)
            }
        }
    }
}
