package app.camera

/** A surface request as the recorder and the viewfinder receive it. */
typealias SurfaceRequest = PendingSurfaceRequest
