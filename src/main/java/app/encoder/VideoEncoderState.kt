/*
 * Derives an input's active flag from a stop request and notifies listeners only on transitions.
 */
package app.encoder

/**
 * Whether an encoder input takes buffers. update() applies a requested stop and tells each buffer
 * listener when the answer changes.
 */
class VideoEncoderState {
    @JvmField var stopRequested = false
    @JvmField var active = true
    @JvmField val bufferListeners = ArrayList<BufferListener>()

    fun update() {
        val nowActive = !stopRequested
        // A repeated update with no change notifies no one.
        if (nowActive != active) {
            active = nowActive
            for (listener in bufferListeners) listener.onActiveChanged(nowActive)
        }
    }
}
