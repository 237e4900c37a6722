package compat

/** A camera access failure of the platform camera service. */
class CameraAccessCompatException(cause: Throwable) : Exception(cause)
