package cameraimpl

/** Told when an image reader has an image. */
typealias ImageAvailableListener = app.config.EventListener
