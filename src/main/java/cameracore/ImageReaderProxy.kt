package cameracore

/** An image reader. */
typealias ImageReaderProxy = app.config.EventSource
