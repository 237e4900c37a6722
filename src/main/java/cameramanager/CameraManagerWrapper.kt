package cameramanager

/** The platform camera manager wrapper, under the name the presence source uses. */
typealias CameraManagerWrapper = compat.CameraManagerWrapper
