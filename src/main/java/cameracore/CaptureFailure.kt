package cameracore

/** A still capture that failed. */
open class CaptureFailure(message: String?, cause: Throwable?) : Exception(message, cause)
