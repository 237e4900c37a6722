/*
 * Holds the result listeners and posts each completed capture result to the executor as a
 * DispatchRunnable of kind 16.
 */
package camera2

import android.hardware.camera2.TotalCaptureResult
import app.callback.DispatchRunnable
import java.util.concurrent.Executor

/** The repeating request's callback: each completed result is handed to the result listeners on [executor]. */
class SessionCallback(private val executor: Executor) {
    @JvmField val resultListeners = HashSet<CaptureResultListener>()

    fun onCaptureCompleted(result: TotalCaptureResult?) = executor.execute(DispatchRunnable(this, result, 16))
}
