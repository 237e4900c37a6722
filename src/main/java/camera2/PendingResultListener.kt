package camera2

/** A result listener that waits for one result and is removed once its future is done. */
interface PendingResultListener : CaptureResultListener
