package capture

import cameracore.CaptureFailure

/** A failed capture request and why. */
class CaptureError(@JvmField val requestId: Int, @JvmField val failure: CaptureFailure)
