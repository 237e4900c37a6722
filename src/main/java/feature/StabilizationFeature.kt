/*
 * A stateless check for preview stabilization support, shared as a single object.
 */
package feature

import android.hardware.camera2.CameraCharacteristics
import app.camera.FeatureRequest
import cameracore.CameraInfoInternal
import features.GroupFeature

/** Asks for preview stabilization; supported when the camera lists that mode. */
object StabilizationFeature : GroupFeature {
    /**
     * Scans the listed stabilization modes for the preview mode; a camera without that key reports
     * unsupported.
     */
    override fun isSupported(request: FeatureRequest, cameraInfo: CameraInfoInternal): Boolean =
        cameraInfo.characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES)
            ?.contains(CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_PREVIEW_STABILIZATION) == true
}
