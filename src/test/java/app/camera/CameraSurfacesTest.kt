package app.camera

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.os.Looper
import android.util.Size
import android.view.Surface
import app.callback.DispatchRunnable as CallbackRunnable
import app.callback.MultiCallback
import app.cameracore.ManagedSurface
import app.config.EventListener
import app.config.EventSource
import camera2.SynchronizedSession
import cameracore.CameraInfoInternal
import cameracore.SessionConfigBuilder
import cameracore.TagBundle
import characteristics.CharacteristicsSource
import com.facebook.imagepipeline.nativecode.b_2
import com.google.common.util.concurrent.Futures
import features.GroupFeature
import groups.FeatureGroup
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import processing.SurfaceOutputImpl
import resolution.Resolved
import resolution.Unsupported
import video.StreamUpdateCallback
import viewfinder.TextureViewHost

@RunWith(RobolectricTestRunner::class)
class CameraSurfacesTest {
    // The group check allows one feature of each class.
    private open class Feature(val name: String, val supported: Boolean) : GroupFeature {
        override fun isSupported(request: FeatureRequest, cameraInfo: CameraInfoInternal) = supported
        override fun toString() = name
    }
    private class Hdr(name: String) : Feature(name, true)
    private class Fps : Feature("fps60", false)
    private class Stab : Feature("stab", true)

    private val camera = object : CameraInfoInternal {
        override fun getLensFacing() = CameraCharacteristics.LENS_FACING_BACK
        override fun getCameraId() = "0"
        override fun getCharacteristics(): CharacteristicsSource = throw UnsupportedOperationException()
    }

    // F1: preferred features are taken in priority order while the group stays supported.
    @Test
    fun resolveFeatureGroup() {
        val hdr = Hdr("hdr"); val fps60 = Fps(); val stab = Stab()
        val request = FeatureRequest(setOf(hdr), emptyList<Any?>())
        val resolver = TaggedHolder(camera, 0)
        assertEquals(Resolved(FeatureGroup(setOf(hdr, stab))), resolver.resolveFeatureGroup(request, arrayListOf(fps60, stab), 0, emptyList()))
        // An unsupported required feature rejects every combination.
        assertSame(Unsupported.INSTANCE, resolver.resolveFeatureGroup(FeatureRequest(setOf(fps60), emptyList<Any?>()), arrayListOf(stab), 0, emptyList()))
        // Two features of one type fail the group check, so the second is left out.
        val hdr2 = Hdr("hdr10")
        assertEquals(Resolved(FeatureGroup(setOf(hdr))), resolver.resolveFeatureGroup(request, arrayListOf(hdr2), 0, emptyList()))
    }

    // F10: a provided surface is released once the last session holding it closes.
    @Test
    fun surfaceReleasedAfterLastSession() {
        val request = PendingSurfaceRequest(Size(640, 480))
        MultiplexedCallback(0).onSurfaceRequest(request)
        assertTrue(request.isServiced)
        assertThrows(IllegalStateException::class.java) { request.provideSurface(request.surface, Executor { it.run() }, null) }
        val repository = SynchronizedSession.Repository()
        var closed = 0
        val first = SynchronizedSession(repository) { closed++ }
        val second = SynchronizedSession(repository) { closed++ }
        repository.createdSessions.add(first); repository.createdSessions.add(second)
        first.heldSurfaces = listOf(request.surfaceHandle)
        second.heldSurfaces = listOf(request.surfaceHandle)
        // Closing the second session closes the earlier one too; both let go of the surface.
        MultiCallback(second, 3).onFailure(RuntimeException("open failed"))
        assertEquals(2, closed)
        assertTrue(request.surfaceHandle.terminationFuture.isDone)
        for (i in 0 until 50) { if (!request.surface.isValid) break; Thread.sleep(20) }
        assertFalse(request.surface.isValid)
        assertThrows(IllegalStateException::class.java) { request.surfaceHandle.decrementUseCount() }
    }

    // F10: surface termination bookkeeping (ActionRunnable kind 17) and the close futures (kinds 15, 16).
    @Test
    fun surfaceTerminationAndCloseFutures() {
        ManagedSurface.activeCount.set(1)
        ActionRunnable(ManagedSurface(Futures.immediateFuture(null)), "trace", 17).run()
        assertEquals(0, ManagedSurface.activeCount.get())
        val broken = ManagedSurface(Futures.immediateFailedFuture<Any>(RuntimeException("x"))).also { it.useCount = 2 }
        val err = assertThrows(IllegalArgumentException::class.java) { ActionRunnable(broken, "trace", 17).run() }
        assertTrue(err.message!!.contains("use_count: 2"))
        val output = SurfaceOutputImpl()
        val closeFuture = b_2.j(TaskDispatcher(output, 16))
        assertFalse(closeFuture.isDone)
        output.close(); output.close()
        assertNull(closeFuture.get(1, TimeUnit.SECONDS))
        // A texture viewfinder forgets the request it served and completes its pending wait once.
        val host = TextureViewHost()
        val served = SurfaceRequest(Size(1, 1))
        var completions = 0
        host.surfaceRequest = served; host.surfaceFuture = Any(); host.pendingCompletion = TextureViewHost.PendingCompletion { completions++ }
        CallbackRunnable(host, SurfaceRequest(Size(1, 1)), 14).run()
        assertSame(served, host.surfaceRequest)
        CallbackRunnable(host, served, 14).run()
        assertNull(host.surfaceRequest); assertNull(host.surfaceFuture); assertEquals(1, completions)
        // Closing a reprocessing reader closes the reader first and then marks the writer inactive.
        var readerClosed = false
        val writerHolder = reprocess.ImageWriterHolder(null)
        CallbackRunnable(ForwardingImageReader(object : EventSource by Reader() { override fun close() { readerClosed = true } }), writerHolder, 22).run()
        assertTrue(readerClosed); assertFalse(writerHolder.active.get())
    }

    // F10: a stream update completes on the first capture tagged with it; cancelling takes its callback off.
    @Test
    fun streamUpdate() {
        val builder = SessionConfigBuilder()
        val future = b_2.j(TaskDispatcher(builder, 21))
        val callback = builder.captureConfig.callbacks.single() as StreamUpdateCallback
        callback.onCaptureCompleted(TagBundle())
        assertFalse(future.isDone)
        callback.onCaptureCompleted(builder.captureConfig.tagBundle)
        assertTrue(future.isDone)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(builder.listeners.items.contains(callback))
        val cancelled = SessionConfigBuilder()
        b_2.j(TaskDispatcher(cancelled, 21)).cancel(false)
        assertTrue(cancelled.listeners.items.isEmpty())
    }

    private class Image : ImageProxy {
        var closed = false
        override val width = 4
        override val height = 4
        override fun getImageInfo() = throw UnsupportedOperationException()
        override fun mediaImage(): android.media.Image? = null
        override fun close() { closed = true }
    }

    private class Reader : EventSource {
        override fun acquireLatestImage(): ImageProxy? = null
        override fun acquireNextImage(): ImageProxy? = null
        override fun close() {}
        override fun getImageFormat() = 0
        override fun getHeight() = 0
        override fun getWidth() = 0
        override fun getSurface(): Surface? = null
        override fun getMaxImages() = 1
        override fun clearOnImageAvailableListener() {}
        override fun setOnImageAvailableListener(listener: EventListener, executor: Executor) {}
    }

    // F10 helpers: size prioritizer, counting image handler, analysis queue.
    @Test
    fun smallHelpers() {
        val preferred = Size(1280, 720)
        val sizes = arrayListOf<Any?>(Size(640, 480), preferred, Size(320, 240))
        assertEquals(listOf(preferred, Size(640, 480), Size(320, 240)), TaskDispatcher(preferred, 0).prioritizeSize(0, sizes))
        assertEquals(Size(640, 480), sizes[0])
        val reader = Reader()
        val handled = ArrayList<Any?>()
        val counter = CountingImageHandler { handled.add(it) }
        TaskDispatcher(counter, 3).onImageAvailable(reader); TaskDispatcher(counter, 3).onImageAvailable(reader)
        assertEquals(2, counter.imageCount); assertEquals(listOf<Any?>(reader, reader), handled)
        val analyzed = ArrayList<ImageProxy>()
        val queue = ImageAnalysisQueue { analyzed.add(it); it.close() }
        val image = Image()
        queue.pendingImage = image; queue.scheduledTask = Runnable {}
        TaskRunnable(queue, 0).run(); TaskRunnable(queue, 0).run()
        assertEquals(listOf<ImageProxy>(image), analyzed)
        assertTrue(image.closed); assertNull(queue.scheduledTask)
    }
}
