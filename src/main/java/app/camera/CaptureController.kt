package app.camera

/** Runs still captures through its capture [pipeline]. */
class CaptureController(@JvmField val pipeline: Any?)
