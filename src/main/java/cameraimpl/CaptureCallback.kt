package cameraimpl

/** A callback registered for the camera's capture events. */
open class CaptureCallback
