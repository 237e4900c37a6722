/*
 * Still capture tests. TestImage records its closing, and imageReader feeds a scripted series of
 * images or errors. An executor that only collects runnables lets each test check that callbacks
 * stay unreported until runPosted runs them. The tests cover the CaptureCallbackForwarder and
 * CaptureRequest kinds, the retry path when CaptureNode gets no image, and failure handling for
 * current and stale requests. They also cover submit results turned into CaptureError and snapshot
 * requests sent to the pipeline's surface processor.
 */
package app.camera

import android.graphics.Bitmap
import androidx.concurrent.futures.k_2
import app.capture.*
import app.capture.CaptureTracker
import app.config.*
import app.holder.CaptureNode
import app.holder.MultiRoleHolder
import app.pipeline.CapturePipeline
import app.processor.SurfaceProcessor
import app.processor.VideoEncoderSession
import cameraimpl.CaptureSetup
import capture.*
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A camera image that notes its closing in [closed]. */
internal class TestImage(private val closed: MutableList<ImageProxy>) : ImageProxy {
    override val width = 4
    override val height = 3
    /**
     * Throws, so any code path that reads image info fails the test.
     */
    override fun getImageInfo() = throw UnsupportedOperationException()
    override fun mediaImage() = null
    /**
     * Closing is recorded in the shared list so tests can check which images were released.
     */
    override fun close() { closed.add(this) }
}

/** An image reader whose latest image is the next of [images]; a Throwable is thrown instead. */
internal fun imageReader(vararg images: Any?): EventSource {
    // Each acquireLatestImage call takes the next scripted entry, and an empty queue makes
    // removeFirst throw. Every other method returns null.
    val queue = ArrayDeque(images.toList())
    return Proxy.newProxyInstance(EventSource::class.java.classLoader, arrayOf(EventSource::class.java)) { _, method, _ ->
        if (method.name != "acquireLatestImage") null else queue.removeFirst().also { if (it is Throwable) throw it }
    } as EventSource
}

/** F6: still capture. */
@RunWith(RobolectricTestRunner::class)
class StillCaptureTest {
    private val posted = ArrayList<Runnable>()
    /**
     * Nothing runs until runPosted, so a test can check what was posted before anything reaches
     * the callback.
     */
    private val executor = Executor { posted.add(it) }
    private val heard = ArrayList<Any?>()
    private val callback = object : CaptureCallback {
        override fun onCaptureSuccess(image: ImageProxy?) { heard.add(image) }
        override fun onPostviewBitmapAvailable(bitmap: Bitmap?) { heard.add(bitmap) }
        override fun onError(error: CaptureFailure?) { heard.add(error) }
    }
    private val closed = ArrayList<ImageProxy>()
    private val image = TestImage(closed)

    /**
     * A request with zero retries and a retry hook that does nothing.
     */
    private fun tracker() = CaptureTracker(CaptureRequest(executor, callback, 0)) {}

    /**
     * Copies and clears first, so runnables posted while running wait for the next call instead of
     * changing the list being iterated.
     */
    private fun runPosted() { val all = posted.toList(); posted.clear(); all.forEach { it.run() } }

    @Test
    fun captureCallbacksRunOnceOnTheRequestExecutor() {
        val tracker = tracker()
        val forwarder = CaptureCallbackForwarder(tracker)
        // b(null) is called on captureCompleter before kind 5 runs; with that done, kind 5 marks
        // the tracker completed.
        tracker.captureCompleter.b(null)
        ActionRunnable(forwarder, image, 5).run()
        assertTrue(tracker.completed)
        // The success callback is posted, not called, so nothing is heard yet.
        assertTrue(heard.isEmpty())
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        val failure = CaptureFailure("lost", null)
        ActionRunnable(forwarder, bitmap, 6).run()
        ActionRunnable(forwarder, failure, 7).run()
        runPosted()
        // Kinds 5, 6 and 7 deliver the image, the postview bitmap and the failure in that order
        // once the executor runs.
        assertEquals(listOf(image, bitmap, failure), heard)
    }

    @Test
    fun captureCallbackRules() {
        val early = tracker()
        // Kind 5 throws on a tracker whose completer was never touched.
        assertThrows(IllegalStateException::class.java) { ActionRunnable(CaptureCallbackForwarder(early), image, 5).run() }
        // Aborted: the image is closed, nothing reported.
        early.isAborted = true
        // Kind 5 gets the image, and kinds 6 and 7 get null. Because the tracker is aborted, the
        // only effect is that the image is closed.
        for (kind in 5..7) ActionRunnable(CaptureCallbackForwarder(early), if (kind == 5) image else null, kind).run()
        assertEquals(listOf(image), closed)
        assertTrue(posted.isEmpty())
        assertFalse(early.completed)
        // No image, or no callback for an error, throws; a missing postview callback is skipped.
        assertThrows(NullPointerException::class.java) { ActionRunnable(CaptureRequest(executor, callback, 0), null, 9).run() }
        val none = CaptureRequest(executor, null, 0)
        ActionRunnable(none, null, 10).run()
        assertThrows(IllegalStateException::class.java) { ActionRunnable(none, null, 11).run() }
        assertTrue(heard.isEmpty())
    }

    @Test
    fun captureNodeFailureRetriesUntilRetriesRunOut() {
        val retried = ArrayList<CaptureRequest>()
        val request = CaptureRequest(executor, callback, 1)
        val delivered = ArrayList<Any?>()
        val node = CaptureNode { r, i -> delivered.add(r); delivered.add(i) }
        // Each call makes a tracker on the shared request, with a retry hook that records the
        // request. It then installs the tracker as the node's current request under the given id.
        fun track(id: Int) = CaptureTracker(request) { retried.add(it) }.also { node.currentRequest = ProcessingRequest(id, it, "tag", listOf()) }
        // Kind 5 on the node handles one image-available event from a reader scripted with a
        // single entry.
        fun imageArrives(image: Any?) = TaskDispatcher(node, 5).onImageAvailable(imageReader(image))

        // No image: the request is retried silently.
        val first = track(1)
        imageArrives(null)
        // The request started with one retry, so one silent retry leaves zero and records the
        // request in retried.
        assertEquals(0, request.remainingRetries)
        assertEquals(listOf(request), retried)
        // The first tracker's future is failed rather than left pending, and no error is posted.
        assertThrows(ExecutionException::class.java) { first.completion.completer.future.get() }
        assertTrue(posted.isEmpty())
        // No retries left: the error goes to the caller.
        val second = track(2)
        val readerError = IllegalStateException("closed")
        imageArrives(readerError)
        // No further retry happens, so retried still holds only the first one.
        assertEquals(1, retried.size)
        assertTrue(second.completion.completer.future.isDone)
        runPosted()
        // The reader's exception reaches the caller as the cause of a CaptureFailure.
        assertSame(readerError, (heard.single() as CaptureFailure).cause)
        // Aborted or no request: nothing happens.
        val aborted = track(3).also { it.isAborted = true }
        imageArrives(null)
        assertFalse(aborted.completed)
        node.currentRequest = null
        imageArrives(null)
        // Neither an aborted tracker nor a null current request posts anything, so heard still has
        // only the earlier failure.
        assertEquals(1, heard.size)
        val current = ProcessingRequest(4, aborted, "tag", listOf())
        node.currentRequest = current
        // With an image, the node hands the request and image on and clears its current request,
        // even though this request's tracker is aborted.
        imageArrives(image)
        assertEquals(listOf(current, image), delivered)
        assertNull(node.currentRequest)
    }

    @Test
    fun captureNodeAbortAndSubmitFailure() {
        // A failure clears the current request, not for a stale one.
        val node = CaptureNode { _, _ -> }
        val tracker = tracker()
        val current = ProcessingRequest(1, tracker, "", listOf())
        val input = MultiRoleHolder(null, "waiting", 0)
        node.currentRequest = current
        node.pendingHolder = input
        // A different request (id 0) fails here, so the current request with id 1 stays in place.
        MultiRoleHolder(ProcessingRequest(0, tracker, "", listOf()), node, 5).onFailure(RuntimeException())
        assertSame(current, node.currentRequest)
        MultiRoleHolder(current, node, 5).onFailure(RuntimeException())
        assertNull(node.currentRequest)
        // Failing the current request clears it and leaves the pending holder's secondary value
        // null.
        assertNull(input.secondary)

        // A failed submission reports a CaptureError with the request id.
        val errors = ArrayList<CaptureError>()
        val state = CaptureRequestState()
        fun submitCompletes(failure: Throwable?): Boolean {
            // Builds a fresh completion and a tracker whose handler collects CaptureError values,
            // wrapped by a kind 7 holder around the request list and the shared state. The
            // function returns whether the completion's future finished.
            val completion = Completion(k_2())
            val submitTracker = capture.CaptureTracker(capture.CaptureTracker.Handler(CaptureCallbacks { errors.add(it) }), completion)
            val holder = MultiRoleHolder(MultiRoleHolder(arrayListOf(CaptureSetup(9)), state, 0), submitTracker, 7)
            if (failure == null) holder.onSuccess(null) else holder.onFailure(failure)
            return completion.completer.future.isDone
        }
        val lost = CaptureFailure("lost", null)
        // A CaptureFailure is passed on as is, while other exceptions are wrapped as its cause.
        // Both errors carry id 9 from CaptureSetup(9).
        assertTrue(submitCompletes(lost))
        val other = RuntimeException("io")
        submitCompletes(other)
        assertEquals(listOf(9, 9), errors.map { it.requestId })
        assertSame(lost, errors[0].failure)
        assertSame(other, errors[1].failure.cause)
        // Success completes the future without adding an error.
        assertTrue(submitCompletes(null))
        state.aborted = true
        // Once the state is aborted, a failure neither completes the future nor reports an error.
        assertFalse(submitCompletes(other))
        assertEquals(2, errors.size)
    }

    @Test
    fun captureRequestAsksThePipelineForASnapshot() {
        val processor = SurfaceProcessor(VideoEncoderSession(Thread.currentThread()))
        val pipeline = CapturePipeline()
        val bundle = CaptureBundle(CaptureController(pipeline))
        // Quality 85 and rotation 90 are read from the capture config's options into the pending
        // snapshot.
        val options = MutableConfig().apply { insert(CaptureConfig.OPTION_QUALITY, 85); insert(CaptureConfig.OPTION_ROTATION, 90) }
        val given = arrayListOf(CaptureConfig(OptionsBundle.from(options)))

        // No pipeline node: a failed future.
        assertThrows(ExecutionException::class.java) { DispatchingTask(bundle, given, 3).apply(null).get() }
        // Giving the pipeline a node whose primary is the processor lets the same request queue a
        // snapshot there.
        pipeline.node = SharedBuilder().apply { primary = processor }
        val snapshot = DispatchingTask(bundle, given, 3).apply(null)
        assertEquals(listOf(85 to 90), processor.pendingSnapshots.map { it.quality to it.rotation })
        // The next camera frame takes it.
        processor.onFrameAvailable(null)
        // Both the completed future and the empty pending list follow from that single frame.
        assertTrue(snapshot.isDone && processor.pendingSnapshots.isEmpty())
    }
}
