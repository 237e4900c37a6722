/*
 * Builds a Camera2CameraInfo for a camera id from the characteristics the camera manager reports.
 */
package camera2

import app.camera.CameraInfo
import compat.CameraAccessCompatException
import compat.CameraManagerWrapper
import characteristics.CharacteristicsSource

/** Makes camera infos for the ids of the camera manager. */
class CameraFactory(val cameraManager: CameraManagerWrapper) {
    /**
     * The characteristics are fetched again on every call, and an access failure escapes as
     * CameraAccessCompatException.
     */
    @Throws(CameraAccessCompatException::class)
    fun getCameraInfo(cameraId: String): CameraInfo =
        Camera2CameraInfo(cameraId, CharacteristicsSource(cameraManager.getCharacteristics(cameraId)))
}
