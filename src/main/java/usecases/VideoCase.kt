/*
 * A BoundUseCase built from settings; its capture types list always holds just the one kind from
 * its current config.
 */
package usecases

import cameracore.BoundUseCase
import cameraimpl.UseCaseSettings

/** The video capture use case. */
class VideoCase(config: UseCaseSettings) : BoundUseCase(config) {
    companion object {
        /** The capture types a use case streams as: its own. */
        @JvmStatic
        fun getCaptureTypes(useCase: BoundUseCase): List<Int> = listOf(useCase.currentConfig.captureKind())
    }
}
