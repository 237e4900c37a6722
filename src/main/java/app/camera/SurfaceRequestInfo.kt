package app.camera

/** A surface request handed to a [SurfaceRequestListener]. */
typealias SurfaceRequestInfo = PendingSurfaceRequest
