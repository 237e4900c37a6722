/*
 * Checks one exact frame rate range against the camera's advertised AE target ranges.
 */
package feature

import android.hardware.camera2.CameraCharacteristics
import android.util.Range
import app.camera.FeatureRequest
import cameracore.CameraInfoInternal
import features.GroupFeature

/** Asks for a frame rate range; supported when the camera lists exactly that AE target range. */
data class FpsRangeFeature(val minFps: Int, val maxFps: Int) : GroupFeature {
    /**
     * The match must be exact: asking for 15 to 30 fails when only 30 to 30 and 15 to 60 are
     * listed, and a missing list means unsupported.
     */
    override fun isSupported(request: FeatureRequest, cameraInfo: CameraInfoInternal): Boolean =
        cameraInfo.characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            ?.contains(Range(minFps, maxFps)) == true
}
