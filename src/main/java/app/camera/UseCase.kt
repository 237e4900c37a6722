package app.camera

import featuregroup.UseCaseType

/** A use case the camera serves; captureType says what it captures (UNDEFINED if nothing named). */
open class UseCase(@JvmField val captureType: UseCaseType)
