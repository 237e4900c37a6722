package app.capture

/** Forwards the capture callbacks of the camera to the tracker of their request. */
class CaptureCallbackForwarder(@JvmField val tracker: CaptureTracker)
