/*
 * Holds the crop result listener and the camera output URI while an image is picked.
 */
package picker

import android.net.Uri
import cropper.CropResultListener

/** Picks an image for the crop screen; [cameraUri] is where a camera capture was asked to go. */
class ImagePicker(@JvmField val listener: CropResultListener) {
    @JvmField var cameraUri: Uri? = null
}
