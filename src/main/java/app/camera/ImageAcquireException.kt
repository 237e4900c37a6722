package app.camera

/** No image could be taken from the reader for a capture request. */
typealias ImageAcquireException = cameracore.CaptureFailure
