package app.camera

/** The camera list could not be read; same failure as [CameraUnavailableException]. */
typealias CameraUnavailableError = CameraUnavailableException
