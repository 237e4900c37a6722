/*
 * Reports a capture's image, its postview bitmap or its failure; every parameter may be null.
 */
package app.capture

import android.graphics.Bitmap
import app.camera.CaptureFailure
import app.camera.ImageProxy

/** The caller's callback of one still capture. */
interface CaptureCallback {
    fun onCaptureSuccess(image: ImageProxy?)
    fun onPostviewBitmapAvailable(bitmap: Bitmap?)
    fun onError(error: CaptureFailure?)
}
