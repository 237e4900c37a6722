package camera2

/** The AE precapture step of a still capture. */
class AePreCaptureTask(@JvmField val control: CaptureControl, @JvmField val pipeline: AeConvergencePipeline)
