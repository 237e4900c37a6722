package app.camera

/** A processing output surface, as the camera view receives it. */
typealias SurfaceOutput = processing.SurfaceOutput
