/*
 * Turns each platform CameraAccessException into a CameraAccessCompatException that carries it as
 * its cause, so callers handle one exception type.
 */
package compat

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/** Reads camera characteristics from the platform camera manager. */
class CameraManagerWrapper(private val cameraManager: CameraManager) {
    @Throws(CameraAccessCompatException::class)
    fun getCharacteristics(cameraId: String): CameraCharacteristics =
        try {
            cameraManager.getCameraCharacteristics(cameraId)
        } catch (e: CameraAccessException) {
            throw CameraAccessCompatException(e)
        }

    /** The ids of the cameras the platform currently lists. */
    @Throws(CameraAccessCompatException::class)
    fun getCameraIdList(): List<String> =
        try {
            // toList copies the platform array into a new List.
            cameraManager.cameraIdList.toList()
        } catch (e: CameraAccessException) {
            throw CameraAccessCompatException(e)
        }
}
