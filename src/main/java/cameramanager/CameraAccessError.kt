package cameramanager

/** A camera service failure, under the name the presence source uses. */
typealias CameraAccessError = compat.CameraAccessCompatException
