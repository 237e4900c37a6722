/*
 * Checks camera feature-group resolution and surface helpers, one behavior per test. The feature
 * test builds a group from a required feature plus those preferred candidates that the shared
 * CameraInfoInternal stub supports. The surface tests follow a provided surface through use
 * counting, termination, close futures, viewfinder completion and reprocessing release. The stream
 * update test ties a future to a tagged capture. The last test covers size ordering, image
 * counting, and an analysis queue that analyses a pending image once.
 */
package app.camera

import android.hardware.camera2.CameraCharacteristics
import android.os.Looper
import android.util.Size
import app.callback.DispatchRunnable as CallbackRunnable
import app.cameracore.ManagedSurface
import app.config.EventSource
import cameracore.*
import characteristics.CharacteristicsSource
import com.facebook.imagepipeline.nativecode.b_2
import com.google.common.util.concurrent.Futures
import features.GroupFeature
import groups.FeatureGroup
import java.util.concurrent.Executor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import processing.SurfaceOutputImpl
import resolution.Resolved
import video.StreamUpdateCallback
import viewfinder.TextureViewHost

@RunWith(RobolectricTestRunner::class)
class CameraSurfacesTest {
    // The group check allows one feature of each class.
    private open class Feature(val supported: Boolean = true) : GroupFeature {
        override fun isSupported(request: FeatureRequest, cameraInfo: CameraInfoInternal) = supported
    }
    private class Hdr : Feature()
    private class Fps : Feature(false)
    private class Stab : Feature()

    /**
     * Back-facing camera "0" whose characteristics throw, so the code under test must not read
     * them.
     */
    private val camera = object : CameraInfoInternal {
        override fun getLensFacing() = CameraCharacteristics.LENS_FACING_BACK
        override fun getCameraId() = "0"
        override fun getCharacteristics(): CharacteristicsSource = throw UnsupportedOperationException()
    }

    // F1: preferred features are added while the group stays supported.
    @Test
    fun resolveFeatureGroup() {
        val hdr = Hdr(); val fps60 = Fps(); val stab = Stab()
        val request = FeatureRequest(setOf(hdr), emptyList<Any?>())
        val resolver = TaggedHolder(camera, 0)
        // hdr is required; of the preferred list, fps60 is unsupported and dropped, while stab is
        // supported and added, giving the group {hdr, stab}.
        assertEquals(Resolved(FeatureGroup(setOf(hdr, stab))), resolver.resolveFeatureGroup(request, arrayListOf(fps60, stab), 0, emptyList()))
    }

    // F10: a provided surface is released when its last user lets go.
    @Test
    fun surfaceReleasedAfterLastSession() {
        val request = PendingSurfaceRequest(Size(640, 480))
        // The callback services the request by providing a surface itself, so a second
        // provideSurface must throw.
        MultiplexedCallback(0).onSurfaceRequest(request)
        assertTrue(request.isServiced)
        assertThrows(IllegalStateException::class.java) { request.provideSurface(request.surface, Executor { it.run() }, null) }
        // One use followed by one release brings the count back to zero, which is expected to
        // release the surface.
        request.surfaceHandle.incrementUseCount()
        request.surfaceHandle.decrementUseCount()
        // Polls for up to 50 x 20 ms = 1 s, because the release need not have happened when the
        // decrement returns.
        for (i in 0 until 50) { if (!request.surface.isValid) break; Thread.sleep(20) }
        assertFalse(request.surface.isValid)
        // Decrementing below zero is rejected.
        assertThrows(IllegalStateException::class.java) { request.surfaceHandle.decrementUseCount() }
    }

    // F10: surface termination, close futures, viewfinder and reprocessing release.
    @Test
    fun surfaceTerminationAndCloseFutures() {
        // The static active count starts at 1, so the termination action can be seen to take it to
        // 0.
        ManagedSurface.activeCount.set(1)
        ActionRunnable(ManagedSurface(Futures.immediateFuture(null)), "trace", 17).run()
        assertEquals(0, ManagedSurface.activeCount.get())
        // A failed termination future with two users left makes the action throw
        // IllegalArgumentException.
        val broken = ManagedSurface(Futures.immediateFailedFuture<Any>(RuntimeException("x"))).also { it.useCount = 2 }
        assertThrows(IllegalArgumentException::class.java) { ActionRunnable(broken, "trace", 17).run() }
        val output = SurfaceOutputImpl()
        // The close future stays pending until the output closes; a second close is allowed and
        // changes nothing.
        val closeFuture = b_2.j(TaskDispatcher(output, 16))
        assertFalse(closeFuture.isDone)
        output.close(); output.close()
        assertTrue(closeFuture.isDone)
        // A texture viewfinder forgets only the request it served.
        val host = TextureViewHost()
        val served = SurfaceRequest(Size(1, 1))
        var completions = 0
        host.surfaceRequest = served; host.surfaceFuture = Any(); host.pendingCompletion = TextureViewHost.PendingCompletion { completions++ }
        // A completion for a different request leaves the host's request in place.
        CallbackRunnable(host, SurfaceRequest(Size(1, 1)), 14).run()
        assertSame(served, host.surfaceRequest)
        // The matching request clears both the request and the future and runs the pending
        // completion exactly once.
        CallbackRunnable(host, served, 14).run()
        assertNull(host.surfaceRequest); assertNull(host.surfaceFuture); assertEquals(1, completions)
        var readerClosed = false
        val writerHolder = reprocess.ImageWriterHolder(null)
        // The forwarding reader delegates to imageReader() but records close; running the action
        // closes it and marks the writer holder inactive.
        CallbackRunnable(ForwardingImageReader(object : EventSource by imageReader() { override fun close() { readerClosed = true } }), writerHolder, 22).run()
        assertTrue(readerClosed); assertFalse(writerHolder.active.get())
    }

    // F10: a stream update completes on its tagged capture.
    @Test
    fun streamUpdate() {
        val builder = SessionConfigBuilder()
        // The future completes only on a capture whose tag bundle is the builder's own; an
        // unrelated TagBundle does not count.
        val future = b_2.j(TaskDispatcher(builder, 21))
        val callback = builder.captureConfig.callbacks.single() as StreamUpdateCallback
        callback.onCaptureCompleted(TagBundle())
        assertFalse(future.isDone)
        callback.onCaptureCompleted(builder.captureConfig.tagBundle)
        assertTrue(future.isDone)
        // Removal of the callback from the listeners runs on the main looper, so the looper is
        // idled before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(builder.listeners.items.contains(callback))
        val cancelled = SessionConfigBuilder()
        // Cancelling before any capture also clears the listener list.
        b_2.j(TaskDispatcher(cancelled, 21)).cancel(false)
        assertTrue(cancelled.listeners.items.isEmpty())
    }

    // F10 helpers.
    @Test
    fun smallHelpers() {
        val preferred = Size(1280, 720)
        val sizes = arrayListOf<Any?>(Size(640, 480), preferred, Size(320, 240))
        // The preferred 1280x720 size moves to the front, and the other sizes keep their order.
        assertEquals(listOf(preferred, Size(640, 480), Size(320, 240)), TaskDispatcher(preferred, 0).prioritizeSize(0, sizes))
        val reader = imageReader()
        val handled = ArrayList<Any?>()
        val counter = CountingImageHandler { handled.add(it) }
        // Each available image is counted once, and the reader itself is handed to the handler.
        TaskDispatcher(counter, 3).onImageAvailable(reader)
        assertEquals(1, counter.imageCount); assertSame(reader, handled.single())
        val analyzed = ArrayList<ImageProxy>()
        val queue = ImageAnalysisQueue { analyzed.add(it) }
        val image = TestImage(ArrayList())
        // A pending image and a scheduled task stand for a queued analysis: the first run consumes
        // the image and clears the task, and the second finds nothing to analyse.
        queue.pendingImage = image; queue.scheduledTask = Runnable {}
        TaskRunnable(queue, 0).run(); TaskRunnable(queue, 0).run()
        assertEquals(listOf<ImageProxy>(image), analyzed)
        assertNull(queue.scheduledTask)
    }
}
