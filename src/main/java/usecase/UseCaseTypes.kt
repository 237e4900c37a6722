/*
 * Maps a use case to its feature-group type by checking Preview first, then ImageCapture, then the
 * video capture type, else UNDEFINED; the first match wins.
 */
package usecase

import app.camera.ImageCapture
import app.camera.Preview
import app.camera.UseCase
import featuregroup.UseCaseType
import video.VideoCaptureUtil

/** The feature-group type of a use case. */
object UseCaseTypes {
    @JvmStatic
    fun typeOf(useCase: UseCase): UseCaseType = when {
        useCase is Preview -> UseCaseType.PREVIEW
        useCase is ImageCapture -> UseCaseType.IMAGE_CAPTURE
        VideoCaptureUtil.isVideoCapture(useCase) -> UseCaseType.VIDEO_CAPTURE
        else -> UseCaseType.UNDEFINED
    }
}
