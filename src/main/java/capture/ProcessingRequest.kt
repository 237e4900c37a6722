package capture

import app.capture.CaptureTracker

/** A capture being processed: its id, the tracker of its request and the tag for its images. */
class ProcessingRequest(
    @JvmField val requestId: Int,
    @JvmField val callback: CaptureTracker,
    @JvmField val tagKey: String,
    @JvmField val tagValues: List<Any?>,
)
