/*
 * Tells video capture use cases apart by their capture type, not their class.
 */
package video

import app.camera.UseCase
import featuregroup.UseCaseType

object VideoCaptureUtil {
    /** A use case captures video when its capture type says so. */
    @JvmStatic
    fun isVideoCapture(useCase: UseCase): Boolean = useCase.captureType == UseCaseType.VIDEO_CAPTURE
}
