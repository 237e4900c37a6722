package app.camera

/** A captured still image. */
typealias CapturedImage = ImageProxy
