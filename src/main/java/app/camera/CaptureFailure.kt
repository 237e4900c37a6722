package app.camera

/** A failed still capture, as reported to capture callbacks. */
typealias CaptureFailure = cameracore.CaptureFailure
