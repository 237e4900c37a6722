package app.camera

/** A camera that cannot be reached. */
class CameraUnavailableException(cause: Throwable) : Exception(cause)
