/*
 * Checks capture-session callbacks that all pair a target with an integer kind. MultiCallback
 * kinds 10 and 3 handle failed session opens and closes, and DispatchRunnable kinds 20 and 15
 * remove result listeners and capture callbacks. SharedCallback drives the ZslControl image queue
 * and the AE precapture and convergence steps. Results differ only in their AE state, and a direct
 * executor runs every callback before the next assertion, so the order of steps in each test is
 * the order of effects.
 */
package app.callback

import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.k_2
import app.camera.*
import camera2.*
import cameraimpl.CaptureCallback
import cameraimpl.SurfaceHandle
import capture.StillCaptureProcessor
import com.google.android.exoplayer2.trackselection.SharedCallback
import futures.ImmediateFuture
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.TotalCaptureResultBuilder

/** F8: capture sessions. */
@RunWith(RobolectricTestRunner::class)
class CaptureSessionTest {
    /**
     * Running work on the calling thread keeps listener and callback effects in step with the
     * test.
     */
    private val direct = AppExecutors.directExecutor()

    /**
     * AF off and AWB converged are fixed so that only the AE state decides whether a result counts
     * as converged.
     */
    private fun result(ae: Int = CaptureResult.CONTROL_AE_STATE_SEARCHING): TotalCaptureResult = TotalCaptureResultBuilder.newBuilder()
        .set(CaptureResult.CONTROL_AF_MODE, CaptureResult.CONTROL_AF_MODE_OFF)
        .set(CaptureResult.CONTROL_AE_STATE, ae)
        .set(CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED).build()

    @Test
    fun openFailureClosesTheSessionOnlyInItsClosingStates() {
        fun session(state: Int) = CaptureSession(SynchronizedSession(SynchronizedSession.Repository()) {}).also { it.state = state }
        // States count from 1; the ordinals 4, 5 and 6 (OPENED, CLOSED, RELEASING) are closed.
        for (state in 1..8) {
            val session = session(state)
            // A fresh release completer for each state lets the loop see whether the failure
            // released that session.
            val release = k_2().also { session.releaseCompleter = it }
            MultiCallback(session, 10).onFailure(RuntimeException())
            assertTrue(session.opener.stopped)
            assertEquals("state $state", state - 1 in 4..6, release.future.isDone)
            // Sessions in a closing state end at RELEASED, and every other state is left
            // unchanged, while the opener is stopped in all of them.
            assertEquals(if (state - 1 in 4..6) CaptureSession.RELEASED else state, session.state)
        }
        // A cancelled open is left alone.
        val cancelled = session(5)
        // State 5 would be released by an ordinary failure, so this shows that the
        // CancellationException alone is what keeps it.
        MultiCallback(cancelled, 10).onFailure(CancellationException())
        assertEquals(5, cancelled.state)
    }

    @Test
    fun failedSessionClosesItselfAndTheSessionsBeforeIt() {
        val repository = SynchronizedSession.Repository()
        val closed = ArrayList<String>()
        // Each session holds one surface so that the use counts below show which sessions let go
        // of theirs.
        fun session(name: String) = SynchronizedSession(repository) { closed.add(name) }.apply { heldSurfaces = listOf(SurfaceHandle()) }
        val (earlier, failed, later) = listOf("earlier", "failed", "later").map(::session)
        val surfaces = listOf(earlier, failed, later).map { it.heldSurfaces!!.single() }
        repository.createdSessions.add(earlier)
        // Only earlier was created, while failed and later are still closing, which decides which
        // sessions close together.
        repository.closingSessions.addAll(listOf(failed, later))
        MultiCallback(failed, 3).onFailure(RuntimeException())
        // The failed session closes first, then the created one before it. later is not closed and
        // stays in the closing set.
        assertEquals(listOf("failed", "earlier"), closed)
        // Only the closed sessions drop their surface count, leaving later at 1.
        assertEquals(listOf(0, 0, 1), surfaces.map { it.useCount })
        assertEquals(setOf(later), repository.closingSessions)
        // Out of the repository: all sessions close; no surface is let go twice.
        MultiCallback(failed, 3).onFailure(RuntimeException())
        // With failed gone from the repository, the second failure closes failed, earlier and
        // later in that order.
        assertEquals(listOf("failed", "earlier", "failed", "earlier", "later"), closed)
        assertEquals(listOf(0, 0, 0), surfaces.map { it.useCount })
    }

    @Test
    fun resultListenersAndCaptureCallbacksComeAndGo() {
        val control = CaptureControl(direct)
        val seen = ArrayList<TotalCaptureResult?>()
        // Returning true asks for removal after this result. The second listener returns false
        // because seen.add returns true, so it stays.
        val once = CaptureResultListener { seen.add(it); true }
        val always = object : PendingResultListener { override fun onCaptureResult(result: TotalCaptureResult?) = !seen.add(result) }
        control.addCaptureResultListener(once)
        control.addCaptureResultListener(always)
        val first = result()
        control.sessionCallback.onCaptureCompleted(first)
        assertEquals(listOf(first, first), seen)
        // After one result, only the listener that returned false remains.
        assertEquals(setOf(always), control.sessionCallback.resultListeners)
        // Kind 20 removes the given result listener directly.
        DispatchRunnable(control, always, 20).run()
        assertTrue(control.sessionCallback.resultListeners.isEmpty())

        val callback = CaptureCallback()
        control.captureCallbackSet.callbacks.add(callback)
        control.captureCallbackSet.callbackExecutors[callback] = direct
        // Kind 15 removes the callback from both the callback set and its executor map.
        DispatchRunnable(control, callback, 15).run()
        assertTrue(control.captureCallbackSet.callbacks.isEmpty() && control.captureCallbackSet.callbackExecutors.isEmpty())
    }

    @Test
    fun zslKeepsTheNewestImages() {
        val zsl = ZslControl()
        val closed = ArrayList<ImageProxy>()
        val images = List(4) { TestImage(closed) }
        // The reader hands out the four images, then null, then throws.
        val reader = imageReader(*images.toTypedArray(), null, IllegalStateException("reader closed"))
        // Six reads cover the four images, the null read and the throwing read, and none of them
        // may fail the call.
        repeat(6) { SharedCallback(zsl, 0).onImageAvailable(reader) }
        // The queue ends with the three newest images and closes the oldest one, which it dropped.
        assertEquals(images.drop(1), zsl.imageQueue.images.toList())
        assertEquals(images.take(1), closed)
    }

    @Test
    fun aePrecaptureWaitsForConvergenceThenCaptures() {
        val control = CaptureControl(direct)
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        val pipeline = AeConvergencePipeline(control, scheduler, 2_000_000_000L)
        val precapture = CallbackToFutureAdapter.getFuture(SharedCallback(AePreCaptureTask(control, pipeline), 22))
        // Starting the task fires one precapture trigger at once.
        assertEquals(1, control.focusMetering.precaptureTriggers)
        val searching = result()
        control.sessionCallback.onCaptureCompleted(searching)
        // The precapture future resolves with the next completed result, even while AE is still
        // searching.
        assertSame(searching, precapture.get())

        // With false, the pipeline skips waiting and returns the shared default future.
        assertSame(ImmediateFuture.DEFAULT, SharedCallback(pipeline, 0).apply(false))
        val converged = SharedCallback(pipeline, 0).apply(true)
        control.sessionCallback.onCaptureCompleted(searching)
        // A searching result does not complete the wait for convergence.
        assertFalse(converged.isDone)
        val done = result(CaptureResult.CONTROL_AE_STATE_CONVERGED)
        control.sessionCallback.onCaptureCompleted(done)
        assertSame(done, converged.get(1, TimeUnit.SECONDS))
        // Once AE has converged, the pipeline removes its result listener.
        assertTrue(control.sessionCallback.resultListeners.isEmpty())
        val late = SharedCallback(AeConvergencePipeline(control, scheduler, 50_000_000L), 0).apply(true)
        // The pipeline with the much smaller limit never sees a converged result, so its future
        // fails with a TimeoutException cause.
        assertTrue(assertThrows(ExecutionException::class.java) { late.get(5, TimeUnit.SECONDS) }.cause is TimeoutException)
        scheduler.shutdown()

        val still = StillCaptureProcessor()
        val capture = CallbackToFutureAdapter.getFuture(SharedCallback(pipeline, still))
        // The still capture waits on the CompleterCallback it submitted to the processor, not on
        // the session callback.
        assertFalse(capture.isDone)
        (still.submitted.single() as CompleterCallback).onCaptureCompleted(done)
        assertSame(done, capture.get())
        // The post-capture task completes at once and records one post capture.
        assertTrue(CallbackToFutureAdapter.getFuture(SharedCallback(PostCaptureTask(control), 23)).isDone)
        assertEquals(1, control.captureTracker.postCaptures)
    }
}
