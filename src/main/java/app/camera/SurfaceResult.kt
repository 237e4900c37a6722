package app.camera

/** The end of a provided surface, as the video encoder session receives it. */
typealias SurfaceResult = cameraimpl.SurfaceResult
