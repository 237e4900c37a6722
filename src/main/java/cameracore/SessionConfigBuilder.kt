/*
 * Because CaptureConfigBuilder is an inner class, it can reach the outer builder's listener list.
 */
package cameracore

/**
 * Builds a session config; its repeating capture config carries tags and capture callbacks. A
 * repeating callback is also one of the session's surface update listeners, so cancelling a
 * stream update (DispatchRunnable kind 13) can take it off again.
 */
class SessionConfigBuilder : SurfaceUpdateHolder() {
    @JvmField val captureConfig = CaptureConfigBuilder()

    inner class CaptureConfigBuilder {
        @JvmField val tagBundle = TagBundle()
        @JvmField val callbacks = ArrayList<Any?>()

        // Takes camera capture callbacks as well as recorder surface updates; each is added once.
        fun addCaptureCallback(callback: Any) {
            // contains uses equals, so adding the same callback twice leaves one entry in each
            // list.
            if (!callbacks.contains(callback)) callbacks.add(callback)
            if (!listeners.items.contains(callback)) listeners.items.add(callback)
        }
    }
}
