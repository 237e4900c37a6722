package streamspec

import cameraimpl.UseCaseSettings

/** A use case's extended default config and its camera default config. */
class ConfigPair(@JvmField val extendedConfig: UseCaseSettings?, @JvmField val cameraDefaultConfig: UseCaseSettings?)
