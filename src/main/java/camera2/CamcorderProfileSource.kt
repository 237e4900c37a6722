/*
 * Looks up camcorder profiles by camera and quality; get returns null when there is no profile.
 */
package camera2

import android.media.CamcorderProfile

/** Camcorder profiles by camera and quality. */
interface CamcorderProfileSource {
    fun get(cameraId: Int, quality: Int): CamcorderProfile?
    fun hasProfile(cameraId: Int, quality: Int): Boolean
}
