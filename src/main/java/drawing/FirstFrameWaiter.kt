/*
 * Serves as a draw listener for a view. On a draw it posts a kind-12 SharedRunnable that does the
 * follow-up work, while state records completion and holds the waiting callbacks.
 */
package drawing

import android.view.View
import android.view.ViewTreeObserver
import com.google.common.util.concurrent.SharedRunnable

/**
 * Waits for the first draw of [view]; then (on the main thread, through `SharedRunnable`) hardware
 * bitmaps are allowed, the waiter unregisters itself and the pending callbacks are dropped.
 */
class FirstFrameWaiter(@JvmField val view: View) : ViewTreeObserver.OnDrawListener {
    /** Whether the first frame was drawn, and the callbacks still waiting for it. */
    class State { @JvmField var done = false; @JvmField val pending = ArrayList<Runnable>() }

    @JvmField val state = State()

    override fun onDraw() {
        // The listener may not be removed from inside onDraw, so the work is posted.
        view.post(SharedRunnable(this, this, 12))
    }
}
