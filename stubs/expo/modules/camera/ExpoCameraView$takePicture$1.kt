// Stand-in for the capture callback Expo camera's takePicture makes: settles the JavaScript promise
// with the picture's size, or rejects it with the capture error.
package expo.modules.camera

import android.graphics.Bitmap
import app.camera.CaptureFailure
import app.camera.ImageProxy
import app.capture.CaptureCallback
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise

class `ExpoCameraView$takePicture$1`(@JvmField val promise: Promise) : CaptureCallback {
    override fun onCaptureSuccess(image: ImageProxy?) {
        // The image goes back to the camera once its size is read.
        image!!.use {
            val result = Arguments.createMap()
            result.putInt("width", it.width)
            result.putInt("height", it.height)
            promise.resolve(result)
        }
    }

    // No postview is requested.
    override fun onPostviewBitmapAvailable(bitmap: Bitmap?) {}

    override fun onError(error: CaptureFailure?) {
        promise.reject(error ?: IllegalStateException("Capture failed"))
    }
}
