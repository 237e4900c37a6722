package capture

/** Whether a capture request was aborted. */
class CaptureRequestState { @JvmField var aborted = false }
