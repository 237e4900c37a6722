/*
 * Matches capture images with the single outstanding request and forwards each pair on the thread
 * that delivered the image.
 */
package app.holder

import android.util.Log
import java.util.function.BiConsumer

/**
 * Pairs each image from the capture reader with the request in progress and hands the pair to
 * [output]. An image that arrives with no request in progress is closed and dropped.
 */
class CaptureNode(@JvmField val output: BiConsumer<Any?, Any>) {
    @JvmField var currentRequest: Any? = null
    // The holder of the pipeline input still waiting for this node, if any.
    @JvmField var pendingHolder: Any? = null

    fun onImageProxyAvailable(image: Any) {
        val request = currentRequest
        if (request == null) {
            Log.w("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $image")
            (image as? AutoCloseable)?.close()
            return
        }
        // Cleared before forwarding, so each request receives one image, and a second image
        // arriving before the next request is dropped.
        currentRequest = null
        output.accept(request, image)
    }
}
