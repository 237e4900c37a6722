package app.camera

import android.graphics.Bitmap
import androidx.concurrent.futures.k_2
import app.capture.CaptureCallback
import app.capture.CaptureCallbackForwarder
import app.capture.CaptureRequest
import app.capture.CaptureTracker
import app.config.CaptureBundle
import app.config.CaptureConfig
import app.config.EventSource
import app.config.MutableConfig
import app.config.OptionsBundle
import app.holder.CaptureNode
import app.holder.MultiRoleHolder
import app.pipeline.CapturePipeline
import app.processor.SurfaceProcessor
import app.processor.VideoEncoderSession
import cameraimpl.CaptureSetup
import capture.CaptureCallbacks
import capture.CaptureError
import capture.CaptureRequestState
import capture.Completion
import capture.ProcessingRequest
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
    override fun getImageInfo() = throw UnsupportedOperationException()
    override fun mediaImage() = null
    override fun close() { closed.add(this) }
}

/** An image reader whose latest image is the next of [images]; a Throwable is thrown instead. */
internal fun imageReader(vararg images: Any?): EventSource {
    val queue = ArrayDeque(images.toList())
    return Proxy.newProxyInstance(EventSource::class.java.classLoader, arrayOf(EventSource::class.java)) { _, method, _ ->
        if (method.name != "acquireLatestImage") null else queue.removeFirst().also { if (it is Throwable) throw it }
    } as EventSource
}

/** F6: still capture callbacks, capture-node failure and retry, the capture request. */
@RunWith(RobolectricTestRunner::class)
class StillCaptureTest {
    private val posted = ArrayList<Runnable>()
    private val executor = Executor { posted.add(it) }
    private val heard = ArrayList<Any?>()
    private val callback = object : CaptureCallback {
        override fun onCaptureSuccess(image: ImageProxy?) { heard.add(image) }
        override fun onPostviewBitmapAvailable(bitmap: Bitmap?) { heard.add(bitmap) }
        override fun onError(error: CaptureFailure?) { heard.add(error) }
    }
    private val closed = ArrayList<ImageProxy>()
    private val image = TestImage(closed)

    private fun runPosted() { val all = posted.toList(); posted.clear(); all.forEach { it.run() } }

    @Test
    fun captureCallbacksRunOnceOnTheRequestExecutor() {
        val tracker = CaptureTracker(CaptureRequest(executor, callback, 0)) {}
        val forwarder = CaptureCallbackForwarder(tracker)
        tracker.captureCompleter.b(null)
        ActionRunnable(forwarder, image, 5).run()
        assertTrue(tracker.completed)
        assertTrue(heard.isEmpty())
        runPosted()
        assertEquals(listOf<Any?>(image), heard)
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        val failure = CaptureFailure("lost", null)
        ActionRunnable(forwarder, bitmap, 6).run()
        ActionRunnable(forwarder, failure, 7).run()
        runPosted()
        assertEquals(listOf(image, bitmap, failure), heard)
    }

    @Test
    fun captureCallbackRules() {
        // The final result before onImageCaptured is refused.
        val early = CaptureTracker(CaptureRequest(executor, callback, 0)) {}
        val message = assertThrows(IllegalStateException::class.java) { ActionRunnable(CaptureCallbackForwarder(early), image, 5).run() }.message
        assertEquals("onImageCaptured() must be called before onFinalResult()", message)
        assertThrows(IllegalStateException::class.java) { ActionRunnable(CaptureCallbackForwarder(early), null, 7).run() }
        // An aborted capture closes its image and reports nothing.
        early.isAborted = true
        for (kind in 5..7) ActionRunnable(CaptureCallbackForwarder(early), if (kind == 5) image else null, kind).run()
        assertEquals(listOf(image), closed)
        assertTrue(posted.isEmpty())
        assertFalse(early.completed)
        // The caller's callback: no image, or no callback for an error, throws; a postview is skipped.
        assertThrows(NullPointerException::class.java) { ActionRunnable(CaptureRequest(executor, callback, 0), null, 9).run() }
        val none = CaptureRequest(executor, null, 0)
        ActionRunnable(none, null, 10).run()
        assertEquals("One and only one callback is allowed.",
            assertThrows(IllegalStateException::class.java) { ActionRunnable(none, null, 11).run() }.message)
        assertTrue(heard.isEmpty())
    }

    @Test
    fun captureNodeFailureRetriesUntilRetriesRunOut() {
        val retried = ArrayList<CaptureRequest>()
        val request = CaptureRequest(executor, callback, 1)
        val delivered = ArrayList<Any?>()
        val node = CaptureNode { r, i -> delivered.add(r); delivered.add(i) }
        fun track(id: Int) = CaptureTracker(request) { retried.add(it) }.also { node.currentRequest = ProcessingRequest(id, it, "tag", listOf()) }

        // No image: one retry is used and the request goes back; the caller hears nothing.
        val first = track(1)
        TaskDispatcher(node, 5).onImageAvailable(imageReader(null))
        assertEquals(0, request.remainingRetries)
        assertEquals(listOf(request), retried)
        assertTrue(first.completed)
        val cause = assertThrows(ExecutionException::class.java) { first.completion.completer.future.get() }.cause!!
        assertEquals("Failed to acquire latest image", cause.message)
        assertTrue(posted.isEmpty())
        // Reader fails with no retries left: the error goes to the caller on its executor.
        val second = track(2)
        val readerError = IllegalStateException("closed")
        TaskDispatcher(node, 5).onImageAvailable(imageReader(readerError))
        assertEquals(1, retried.size)
        assertTrue(second.completion.completer.future.isDone)
        runPosted()
        assertSame(readerError, (heard.single() as CaptureFailure).cause)
        // An aborted request or no request at all: nothing is failed or retried.
        val aborted = track(3).also { it.isAborted = true }
        TaskDispatcher(node, 5).onImageAvailable(imageReader(null))
        assertFalse(aborted.completed)
        node.currentRequest = null
        TaskDispatcher(node, 5).onImageAvailable(imageReader(null))
        assertEquals(1, heard.size)
        // An image goes out with the request in progress, once.
        val current = ProcessingRequest(4, aborted, "tag", listOf())
        node.currentRequest = current
        TaskDispatcher(node, 5).onImageAvailable(imageReader(image))
        assertEquals(listOf(current, image), delivered)
        assertNull(node.currentRequest)
    }

    @Test
    fun captureNodeAbortAndSubmitFailure() {
        // A failure clears the node's current request, unless it is for a stale request.
        val node = CaptureNode { _, _ -> }
        val tracker = CaptureTracker(CaptureRequest(executor, callback, 0)) {}
        val current = ProcessingRequest(1, tracker, "", listOf())
        val input = MultiRoleHolder(null, "waiting", 0)
        node.currentRequest = current
        node.pendingHolder = input
        MultiRoleHolder(ProcessingRequest(0, tracker, "", listOf()), node, 5).onFailure(RuntimeException())
        assertSame(current, node.currentRequest)
        MultiRoleHolder(current, node, 5).onFailure(RuntimeException())
        assertNull(node.currentRequest)
        assertNull(input.secondary)

        // A failed submission reports a CaptureError with the request id, then proceeds.
        val errors = ArrayList<CaptureError>()
        val state = CaptureRequestState()
        fun submit(failure: Throwable?): capture.CaptureTracker {
            val submitTracker = capture.CaptureTracker(capture.CaptureTracker.Handler(CaptureCallbacks { errors.add(it) }), Completion(k_2()))
            val holder = MultiRoleHolder(MultiRoleHolder(arrayListOf(CaptureSetup(9)), state, 0), submitTracker, 7)
            if (failure == null) holder.onSuccess(null) else holder.onFailure(failure)
            return submitTracker
        }
        val lost = CaptureFailure("lost", null)
        assertTrue(submit(lost).completion.completer.future.isDone)
        val other = RuntimeException("io")
        submit(other)
        assertEquals(listOf(9, 9), errors.map { it.requestId })
        assertSame(lost, errors[0].failure)
        assertEquals("Failed to submit capture request", errors[1].failure.message)
        assertSame(other, errors[1].failure.cause)
        assertTrue(submit(null).completion.completer.future.isDone)
        state.aborted = true
        assertFalse(submit(other).completion.completer.future.isDone)
        assertEquals(2, errors.size)
    }

    @Test
    fun captureRequestAsksThePipelineForASnapshot() {
        val session = VideoEncoderSession(Thread.currentThread())
        val processor = SurfaceProcessor(session)
        val pipeline = CapturePipeline()
        val bundle = CaptureBundle(CaptureController(pipeline))
        fun configs(vararg values: Pair<app.config.Option, Any?>) =
            arrayListOf(CaptureConfig(OptionsBundle.from(MutableConfig().apply { values.forEach { insert(it.first, it.second) } })))
        val given = configs(CaptureConfig.OPTION_QUALITY to 85, CaptureConfig.OPTION_ROTATION to 90)

        // No pipeline node yet: a failed future, not a throw.
        val notReady = DispatchingTask(bundle, given, 3).apply(null)
        assertEquals("Failed to take picture: pipeline is not ready.",
            assertThrows(ExecutionException::class.java) { notReady.get() }.cause!!.message)

        pipeline.node = SharedBuilder().apply { primary = processor }
        // Renderer not set up: the snapshot fails at once.
        assertThrows(ExecutionException::class.java) { DispatchingTask(bundle, given, 3).apply(null).get() }
        session.initialized.set(true)
        val waiting = DispatchingTask(bundle, given, 3).apply(null)
        val defaults = DispatchingTask(bundle, configs(), 3).apply(null)
        assertFalse(waiting.isDone || defaults.isDone)
        assertEquals(listOf(85 to 90, 100 to 0), processor.pendingSnapshots.map { it.quality to it.rotation })
    }
}
