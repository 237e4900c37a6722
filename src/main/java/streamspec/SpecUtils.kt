/*
 * Builds per-use-case default configs for stream spec suggestion, keyed by each use case in input
 * order, and tells video capture use cases apart by their type.
 */
package streamspec

import android.util.Range
import camera2.UseCaseConfigSource
import cameracore.BoundUseCase
import cameraimpl.ConfigFactory
import cameraimpl.StreamSettings
import cameraimpl.UseCaseSettings
import usecases.VideoCase

/** Helpers of stream spec suggestion. */
object SpecUtils {
    /**
     * Each use case's defaults by its capture type: the extended factory's, and the camera's; a
     * set target frame rate goes into the camera default config.
     */
    @JvmStatic
    fun getConfigs(useCases: List<*>, extendedFactory: ConfigFactory, cameraFactory: UseCaseConfigSource, targetFrameRate: Range<*>): Map<Any?, ConfigPair> {
        val result = LinkedHashMap<Any?, ConfigPair>()
        for (item in useCases) {
            // Every item must be a BoundUseCase, or the cast throws ClassCastException.
            val captureType = (item as BoundUseCase).currentConfig.captureKind()
            var cameraDefault = cameraFactory.getConfig(captureType)
            if (targetFrameRate != StreamSettings.FRAME_RATE_UNSPECIFIED) {
                // Copies the camera default's options and adds the frame rate, replacing any
                // earlier value; a null default becomes a config holding only the frame rate.
                cameraDefault = UseCaseSettings((cameraDefault?.options ?: emptyMap()) + (UseCaseSettings.TARGET_FRAME_RATE to targetFrameRate))
            }
            result[item] = ConfigPair(extendedFactory.defaults[captureType], cameraDefault)
        }
        return result
    }

    @JvmStatic
    fun isVideoCapture(useCase: BoundUseCase): Boolean = useCase is VideoCase
}
