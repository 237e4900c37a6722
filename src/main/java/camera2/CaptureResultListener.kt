package camera2

import android.hardware.camera2.TotalCaptureResult

/** Sees each capture result; returning true means it is done and is taken off the list. */
fun interface CaptureResultListener { fun onCaptureResult(result: TotalCaptureResult?): Boolean }
