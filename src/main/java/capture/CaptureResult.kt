package capture

import android.hardware.camera2.TotalCaptureResult

/** The camera's result for one capture. */
class CaptureResult(@JvmField val result: TotalCaptureResult?)
