/*
 * Images come in through enqueue and go into a deque of fixed size that drops and closes the
 * oldest image first.
 */
package camera2

import app.camera.ImageProxy

/** Zero-shutter-lag control: keeps the newest camera images for a capture to take from. */
class ZslControl(capacity: Int = 3) {
    @JvmField val imageQueue = ImageRing(capacity)

    /** At most [capacity] images; the oldest is closed to make room. */
    class ImageRing(private val capacity: Int) {
        @JvmField val images = ArrayDeque<ImageProxy>()

        fun enqueue(image: ImageProxy) = synchronized(images) {
            // With capacity 3 and three images queued, the first image is closed and removed
            // before the new one is added at the end.
            while (images.size >= capacity) images.removeFirst().close()
            images.addLast(image)
        }
    }
}
