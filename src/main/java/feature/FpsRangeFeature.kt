package feature

import android.hardware.camera2.CameraCharacteristics
import android.util.Range
import cameracore.CameraInfoInternal
import groupable.GroupableFeature

/** Asks for a frame rate range; supported when the camera lists exactly that AE target range. */
data class FpsRangeFeature(val minFps: Int, val maxFps: Int) : GroupableFeature {
    override fun isSupported(cameraInfo: CameraInfoInternal): Boolean =
        cameraInfo.characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            ?.contains(Range(minFps, maxFps)) == true
}
