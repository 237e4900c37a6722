package camera2

/** The step run after a still capture. */
class PostCaptureTask(@JvmField val control: CaptureControl)
