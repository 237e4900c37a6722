/*
 * Covers the camera-core roles of MultiRoleHolder and related classes: use-case attach
 * bookkeeping, choosing stream sizes and frame rate from a combination table, observing camera
 * state through live data, and an image reader wrapper that tags the first image after a capture
 * request. `direct` runs callbacks inline, `info` builds AttachInfo records with set attached and
 * active flags, and `camera` is a fake back camera whose characteristics offer two YUV sizes. Some
 * tests also idle Robolectric's main looper so that posted observer changes take effect.
 */
package app.holder

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.os.Looper
import android.util.Size
import androidx.lifecycle.F_2
import app.callback.DispatchRunnable
import app.camera.ImageProxy
import app.cameracore.ResultListener
import app.cameracore.StateValue
import app.capture.CaptureTracker
import app.config.EventListener
import app.config.EventSource
import camera2.*
import cameracore.*
import cameraimpl.*
import capture.ProcessingRequest
import characteristics.CharacteristicsSource
import java.lang.reflect.Proxy
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import streamspec.CaptureResultImageInfo
import usecases.TaggedCaptureResult

@RunWith(RobolectricTestRunner::class)
class MultiRoleHolderCameraTest {
    private val direct = Executor { it.run() }

    /**
     * Settings and stream settings are empty; only the session setup and the two flags vary.
     */
    private fun info(setup: SessionSetup, attached: Boolean, active: Boolean) =
        AttachInfo(setup, UseCaseSettings(emptyMap()), StreamSettings(null, null, null), emptyList<Any?>())
            .also { it.attached = attached; it.active = active }

    // F2: an inactive use case leaves the session.
    @Test
    fun useCaseAttachState() {
        val camera = CameraImplementation("0")
        val preview = SessionSetup(listOf("p")); val capture = SessionSetup(listOf("c"))
        // The registry's map keeps insertion order, which the key-order assertion below relies on.
        @Suppress("UNCHECKED_CAST") val map = camera.useCaseRegistry.attachInfo as LinkedHashMap<String, AttachInfo>
        map["preview"] = info(preview, true, true); map["capture"] = info(capture, true, true)
        map["gone"] = info(SessionSetup(emptyList()), false, true)
        // "capture" becomes inactive but stays in the map, the unattached "gone" is removed, and
        // "unknown" has no effect.
        for (name in listOf("capture", "gone", "unknown")) DispatchRunnable(camera, name, 19).run()
        assertEquals(listOf(preview), camera.sessionBuilder!!.setups)
        assertEquals(listOf("preview", "capture"), map.keys.toList())
        val state = camera.useCaseRegistry.state
        val newSetup = SessionSetup(listOf("c2"))
        // Only the known "capture" entry takes the new setup; "unknown" adds nothing, as the size
        // check shows.
        for (name in listOf("capture", "unknown")) state.updateUseCase(name, newSetup, UseCaseSettings(emptyMap()), StreamSettings(null, null, null), emptyList<Any?>())
        assertTrue(map["capture"]!!.attached && !map["capture"]!!.active)
        // Attached configs still include the inactive "capture", now with its new setup.
        assertEquals(listOf(preview, newSetup), state.getAttachedConfigs().toList())
        assertEquals(2, map.size)
    }

    private val yuv = ImageFormat.YUV_420_888
    private val camera = object : CameraInfoInternal {
        override fun getLensFacing() = CameraCharacteristics.LENS_FACING_BACK
        override fun getCameraId() = "0"
        // Builds fresh characteristics on every call, offering YUV at 1920x1080 and 640x480.
        override fun getCharacteristics(): CharacteristicsSource {
            val c = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(yuv, Size(1920, 1080)).addOutputSize(yuv, Size(640, 480)).build())
            return CharacteristicsSource(c)
        }
    }

    /**
     * Copies the lists into ArrayLists and asks for no particular frame rate.
     */
    private fun specs(holder: MultiRoleHolder, new: List<BoundUseCase>, attached: List<BoundUseCase>) =
        holder.calculateSuggestedStreamSpecs(0, camera, ArrayList(new), ArrayList(attached), CameraSettings(emptyMap()),
            StreamSettings.FRAME_RATE_UNSPECIFIED, false)

    // F3: the largest sizes that fit a supported combination.
    @Test
    fun suggestedStreamSpecs() {
        val holder = MultiRoleHolder { null }
        val yuvConfig = UseCaseSettings(mapOf(UseCaseSettings.INPUT_FORMAT to yuv))
        val attached = BoundUseCase(yuvConfig).also { it.attachedStreamSpec = StreamSettings(Size(640, 480), null, null) }
        val newCase = BoundUseCase(yuvConfig)
        // Before a surface manager is set, the call throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { specs(holder, listOf(newCase), listOf(attached)) }
        // Size classes: up to VGA is 0, up to 1080p is 1.
        val table = CombinationTable("0", mapOf(yuv to listOf(Size(640, 480), Size(1920, 1080))), listOf(listOf(1 to 0, 1 to 1)),
            mapOf(Size(1920, 1080) to 30, Size(640, 480) to 15))
        holder.setCameraDeviceSurfaceManager(SurfaceManager(mapOf("0" to table)))
        val result = specs(holder, listOf(newCase), listOf(attached))
        // The attached 640x480 stream takes the class-0 slot, so the new use case gets the largest
        // class-1 size.
        assertEquals(Size(1920, 1080), (result.streamSpecs[newCase] as StreamSettings).resolution)
        // Only the new use case's size bounds the frame rate.
        assertEquals(30, result.maxFps)
        assertEquals(Size(640, 480), (result.streamSpecs[attached] as StreamSettings).resolution)
        // A third stream fits no combination, so the call throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { specs(holder, listOf(newCase, BoundUseCase(yuvConfig)), listOf(attached)) }
        // An attached use case without `attachedStreamSpec` also throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { specs(holder, listOf(newCase), listOf(BoundUseCase(yuvConfig))) }
        // With no new use cases, attached ones keep their existing spec.
        assertEquals(mapOf(attached to attached.attachedStreamSpec), specs(holder, emptyList(), listOf(attached)).streamSpecs)
    }

    // F4: observers hear each new state until removed.
    @Test
    fun observableCameraState() {
        val holder = MultiRoleHolder(8)
        val seen = ArrayList<Any?>()
        val observer = object : ResultListener {
            override fun onNewValue(value: Any?) { seen.add(value) }
            override fun onError(t: Throwable?) {}
        }
        // With no state set yet, the future fails with an IllegalStateException as its cause.
        assertTrue(assertThrows(ExecutionException::class.java) { holder.fetchData()!!.get(5, TimeUnit.SECONDS) }.cause is IllegalStateException)
        holder.addObserver(direct, observer)
        holder.addObserver(direct, observer)  // replaces the first registration
        // Runs the work posted to the main looper so the observer registration takes effect before
        // the value is set.
        shadowOf(Looper.getMainLooper()).idle()
        val liveData = holder.primary as F_2
        liveData.setValue(StateValue("OPEN"))
        // One entry despite two `addObserver` calls.
        assertEquals(listOf("OPEN"), seen)
        assertEquals("OPEN", holder.fetchData()!!.get(5, TimeUnit.SECONDS))
        holder.removeObserver(observer)
        // The removal is posted as well, so the looper is idled again before the next value.
        shadowOf(Looper.getMainLooper()).idle()
        liveData.setValue(StateValue("CLOSED"))
        assertEquals(listOf("OPEN"), seen)
        // Kind 3 detaches an observer from the live data under the key.
        val a = F_2(); val b = F_2()
        val plain = androidx.lifecycle.Observer<Any?> { seen.add(it) }
        a.f(plain); b.f(plain)
        // Only the entry keyed "b" loses the observer; "a" keeps it.
        app.camera.DispatchRunnable(arrayListOf<Any?>(ObserverEntry("a", a), ObserverEntry("b", b)), plain, "b", 3).run()
        assertTrue(a.hasActiveObservers()); assertFalse(b.hasActiveObservers())
    }

    private class Image : ImageProxy {
        override val width = 1
        override val height = 1
        /**
         * Each image reports an empty tag map and timestamp 42, so any tag seen later was added by
         * the wrapper.
         */
        override fun getImageInfo() = CaptureResultImageInfo(TaggedCaptureResult(null, TagMap.EMPTY, 42L))
        override fun mediaImage(): android.media.Image? = null
        override fun close() {}
    }

    // F5: the first image after a request carries its tag.
    @Test
    fun imageReaderWithRequestTags() {
        val images = ArrayDeque(listOf(Image(), Image()))
        var listener: EventListener? = null
        // The proxy returns queued images from `acquireNextImage`, captures the listener, and
        // returns null for every other method.
        val reader = Proxy.newProxyInstance(EventSource::class.java.classLoader, arrayOf(EventSource::class.java)) { _, method, args ->
            when (method.name) {
                "acquireNextImage" -> images.removeFirstOrNull()
                "setOnImageAvailableListener" -> { listener = args[0] as EventListener; null }
                else -> null
            }
        } as EventSource
        // The request carries tag 77 under the key "CaptureId".
        val holder = MultiRoleHolder(reader, ProcessingRequest(3, CaptureTracker(null, null), "CaptureId", listOf(77)), 0)
        var told: EventSource? = null
        holder.setOnImageAvailableListener({ told = it }, direct)
        listener!!.onEvent(reader)
        // The listener is called with the wrapper, not the raw reader.
        assertSame(holder, told)
        val first = holder.acquireNextImage()!!
        assertEquals(77, first.getImageInfo().captureResult.tags.tags["CaptureId"])
        assertTrue(holder.acquireNextImage()!!.getImageInfo().captureResult.tags.tags.isEmpty())
        // The proxy returns null for `acquireLatestImage`, and the wrapper passes that on.
        assertNull(holder.acquireLatestImage())
    }
}
