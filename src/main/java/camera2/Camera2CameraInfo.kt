/*
 * Answers camera info queries from the camera id and CharacteristicsSource given at construction.
 * getLensFacing reads LENS_FACING again on every call instead of caching it.
 */
package camera2

import android.hardware.camera2.CameraCharacteristics
import cameracore.CameraInfoInternal
import characteristics.CharacteristicsSource

/** Camera info read from a camera's characteristics. */
class Camera2CameraInfo(private val cameraId: String, private val characteristics: CharacteristicsSource) : CameraInfoInternal {
    override fun getCameraId(): String = cameraId

    override fun getCharacteristics(): CharacteristicsSource = characteristics

    // A camera that does not report its facing is taken as external.
    override fun getLensFacing(): Int =
        characteristics.get(CameraCharacteristics.LENS_FACING) ?: CameraCharacteristics.LENS_FACING_EXTERNAL

    override fun toString() = "Camera2CameraInfo($cameraId)"
}
