/*
 * Checks whether still captures can use the requested image format.
 */
package feature

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import app.camera.FeatureRequest
import cameracore.CameraInfoInternal
import features.GroupFeature

/** Asks for still images in an output format; JPEG is always supported. */
data class ImageCaptureFeature(val outputFormat: Int) : GroupFeature {
    /**
     * JPEG returns true without reading the characteristics; any other format needs the stream
     * configuration map to list it as an output, and a missing map means unsupported.
     */
    override fun isSupported(request: FeatureRequest, cameraInfo: CameraInfoInternal): Boolean =
        outputFormat == ImageFormat.JPEG ||
            cameraInfo.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?.isOutputSupportedFor(outputFormat) == true
}
