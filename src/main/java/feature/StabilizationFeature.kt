package feature

import android.hardware.camera2.CameraCharacteristics
import cameracore.CameraInfoInternal
import groupable.GroupableFeature

/** Asks for preview stabilization; supported when the camera lists that mode. */
object StabilizationFeature : GroupableFeature {
    override fun isSupported(cameraInfo: CameraInfoInternal): Boolean =
        cameraInfo.characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES)
            ?.contains(CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_PREVIEW_STABILIZATION) == true
}
