package app.camera

/** Holds the current capture stage; its value is the forwarder of the capture under way. */
class CaptureStageHolder(@JvmField val stage: Any?)
