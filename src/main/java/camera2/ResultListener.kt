/*
 * Turns the stream of capture results into a single-result future, completed by the first result
 * the checker accepts.
 */
package camera2

import android.hardware.camera2.TotalCaptureResult
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.k_2
import com.google.android.exoplayer2.source.ads.a_2
import com.google.android.exoplayer2.trackselection.SharedCallback

/** Waits for the first capture result that passes [checker] and settles [future] with it. */
class ResultListener(private val checker: a_2) : PendingResultListener {
    // Set by the resolver while the future below is made, so it is declared first.
    @JvmField var completer: k_2? = null
    /**
     * getFuture calls the resolver at once, and Kotlin runs property initializers in declaration
     * order. A completer declared later with = null would therefore erase the value the resolver
     * set.
     */
    @JvmField val future = CallbackToFutureAdapter.getFuture(SharedCallback(this, 26))

    override fun onCaptureResult(result: TotalCaptureResult?): Boolean {
        if (!checker.test(result)) return false
        completer?.b(result)
        return true
    }
}
