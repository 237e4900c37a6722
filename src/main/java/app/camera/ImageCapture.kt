package app.camera

import featuregroup.UseCaseType

/** The still image capture use case. */
open class ImageCapture : UseCase(UseCaseType.IMAGE_CAPTURE)
