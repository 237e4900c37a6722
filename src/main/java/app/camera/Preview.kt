package app.camera

import featuregroup.UseCaseType

/** The preview use case. */
open class Preview : UseCase(UseCaseType.PREVIEW)
