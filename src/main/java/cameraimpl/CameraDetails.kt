package cameraimpl

/** The camera's info, as stream spec suggestion reads it. */
typealias CameraDetails = cameracore.CameraInfoInternal
