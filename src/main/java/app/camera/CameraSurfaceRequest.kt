package app.camera

/** A surface request as the surface listeners receive it. */
typealias CameraSurfaceRequest = PendingSurfaceRequest
