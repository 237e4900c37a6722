package cameracore

/** A camera image. */
typealias ImageHandle = app.camera.ImageProxy
