package feature

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import cameracore.CameraInfoInternal
import groupable.GroupableFeature

/** Asks for still images in an output format; JPEG is always supported. */
data class ImageCaptureFeature(val outputFormat: Int) : GroupableFeature {
    override fun isSupported(cameraInfo: CameraInfoInternal): Boolean =
        outputFormat == ImageFormat.JPEG ||
            cameraInfo.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?.isOutputSupportedFor(outputFormat) == true
}
