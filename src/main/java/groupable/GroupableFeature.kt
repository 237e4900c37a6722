package groupable

import cameracore.CameraInfoInternal

/** A camera feature that can be asked for as part of a feature group. */
interface GroupableFeature {
    fun isSupported(cameraInfo: CameraInfoInternal): Boolean
}
