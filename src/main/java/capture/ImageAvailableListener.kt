package capture

/** Told when an image reader has a new image, as the still-capture code names it. */
typealias ImageAvailableListener = cameracore.ImageAvailableListener
