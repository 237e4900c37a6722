// Stand-in for WebRTC's VideoFrame: a frame with a reference count.
package org.webrtc

import java.util.concurrent.atomic.AtomicInteger

class VideoFrame(@JvmField val timestampNs: Long) {
    @JvmField val refCount = AtomicInteger(1)

    fun retain() {
        refCount.incrementAndGet()
    }

    fun release() {
        // Only decrements; WebRTC's release frees the frame's buffer.
        refCount.decrementAndGet()
    }
}
