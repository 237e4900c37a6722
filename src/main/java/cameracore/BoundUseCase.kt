/*
 * Keeps one use case's config and stream spec. Merging layers three option maps and later keys
 * win, so default {a=1,b=2}, extended {b=3} and own {a=4} give {a=4,b=3}.
 */
package cameracore

import cameraimpl.StreamSettings
import cameraimpl.UseCaseSettings

/** A use case bound to a camera: its config and, once attached, its stream spec. */
open class BoundUseCase(@JvmField var currentConfig: UseCaseSettings) {
    @JvmField var attachedStreamSpec: StreamSettings? = null

    /** The camera default options, overridden by the extended config, overridden by the use case's own. */
    fun mergeConfigs(cameraInfo: CameraInfoInternal, extendedConfig: UseCaseSettings?, cameraDefaultConfig: UseCaseSettings?): UseCaseSettings =
        UseCaseSettings((cameraDefaultConfig?.options ?: emptyMap()) + (extendedConfig?.options ?: emptyMap()) + currentConfig.options)
}
