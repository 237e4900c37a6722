package app.camera

/** The camera runtime, as shutdown names it. */
typealias CameraXInstance = CameraRuntime
