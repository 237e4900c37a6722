/*
 * Gathers camera control state: registered capture callbacks and their executors, the session's
 * result listeners, the number of AE precapture triggers and the number of finished post-captures.
 */
package camera2

import android.util.ArrayMap
import androidx.concurrent.futures.k_2
import cameraimpl.CaptureCallback
import java.util.concurrent.Executor

/** The camera control: capture callbacks, result listeners, AE precapture and the post-capture count. */
class CaptureControl(@JvmField val executor: Executor) {
    @JvmField val captureCallbackSet = CallbackSet()
    @JvmField val sessionCallback = SessionCallback(executor)
    @JvmField val focusMetering = FocusMetering()
    @JvmField val captureTracker = PostCaptureTracker()

    // Listeners are only touched on the control's executor.
    fun addCaptureResultListener(listener: CaptureResultListener) {
        executor.execute { sessionCallback.resultListeners.add(listener) }
    }

    class CallbackSet {
        @JvmField val callbacks = HashSet<CaptureCallback>()
        @JvmField val callbackExecutors = ArrayMap<CaptureCallback, Executor>()
    }

    inner class FocusMetering {
        @JvmField var precaptureTriggers = 0

        /** Triggers the AE precapture with the next request; the result of that request settles [completer]. */
        fun triggerAePrecapture(completer: k_2) {
            // The count rises on every call, before the listener is added. Because the listener
            // returns true, it leaves the list after the first result it sees, whatever that
            // result holds.
            precaptureTriggers++
            addCaptureResultListener { result -> completer.b(result); true }
        }
    }

    /** Counts the captures whose post-capture step has run. */
    class PostCaptureTracker {
        @JvmField var postCaptures = 0

        /**
         * Counting is synchronized on the tracker, so post-capture steps on several threads each
         * count once.
         */
        fun onPostCapture() = synchronized(this) { postCaptures++ }
    }
}
