package cameracore

import cameraimpl.UseCaseSettings

/** The preview use case. */
class PreviewCase(config: UseCaseSettings) : BoundUseCase(config)
