/*
 * An image capture use case that queues picture requests.
 */
package app.camera

import app.capture.CaptureCallback
import app.capture.CaptureRequest
import java.util.concurrent.Executor

/** The still capture use case: each picture request waits for the camera in [pending]. */
class CaptureUseCase : ImageCapture() {
    @JvmField val pending = ArrayList<CaptureRequest>()

    fun takePicture(executor: Executor?, callback: CaptureCallback?) {
        // This only queues the request, and it locks the list itself, so other code that touches
        // pending must lock it too.
        synchronized(pending) { pending.add(CaptureRequest(executor, callback, 0)) }
    }
}
