package app.callback

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import android.graphics.SurfaceTexture
import cameraimpl.DataObserver
import com.google.android.exoplayer2.trackselection.e_2
import encoder.Clock
import encoder.CodecCallback
import encoder.EncodeFailure
import encoder.EncoderConfig
import encoder.EncoderListener
import encoder.InputBuffer
import encoder.ObserverRegistry
import encoder.SessionConfig
import encoder.SurfaceListener
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import values.ObservedValue

/** F9: codec events of a video encoder (callback DispatchRunnable kinds 1 to 11). */
@RunWith(RobolectricTestRunner::class)
class DispatchRunnableEncoderTest {
    private val direct = Executor { it.run() }

    private class Listener : EncoderListener {
        val configs = ArrayList<e_2>()
        val errors = ArrayList<EncodeFailure?>()
        override fun onOutputConfigUpdate(config: e_2) { configs += config }
        override fun onEncodeError(failure: EncodeFailure?) { errors += failure }
    }

    private fun encoder(listener: Listener, state: Int, executor: Executor = direct) =
        SessionConfig("VideoEncoder", true, EncoderConfig(30, 120), direct, listener, executor, Clock { 0L })
            .also { it.state = state }

    private fun codecError(message: String): MediaCodec.CodecException =
        MediaCodec.CodecException::class.java
            .getDeclaredConstructor(Int::class.java, Int::class.java, String::class.java)
            .apply { isAccessible = true }
            .newInstance(-1, 0, message)

    @Test
    fun formatChangeAndCodecErrorReachTheListener() {
        val listener = Listener()
        val enc = encoder(listener, 2)
        val callback = CodecCallback(enc)
        val format = MediaFormat.createVideoFormat("video/avc", 640, 480)
        DispatchRunnable(callback, format, 8).run()
        // A time-lapse encoder (captures at 120, plays at 30) marks the format before it goes on.
        assertEquals(1, format.getInteger("time-lapse-enable"))
        assertEquals(120, format.getInteger("time-lapse-fps"))
        assertSame(format, listener.configs.single().target)

        DispatchRunnable(callback, codecError("codec died"), 7).run()
        assertEquals(8, enc.state)
        assertEquals(1, listener.errors.single()!!.error)
        assertEquals("codec died", listener.errors.single()!!.message)
    }

    @Test
    fun codecEventRules() {
        val listener = Listener()
        // Configured (1), error (8) and released (9) encoders drop codec errors and format changes.
        for (state in intArrayOf(1, 8, 9)) {
            val callback = CodecCallback(encoder(listener, state))
            DispatchRunnable(callback, codecError("x"), 7).run()
            DispatchRunnable(callback, MediaFormat(), 8).run()
            assertEquals(state, callback.owner.state)
        }
        assertTrue(listener.errors.isEmpty() && listener.configs.isEmpty())
        // A state outside 1..9 is unknown.
        for (kind in intArrayOf(7, 8)) {
            val arg: Any = if (kind == 7) codecError("x") else MediaFormat()
            val thrown = runCatching { DispatchRunnable(CodecCallback(encoder(listener, 10)), arg, kind).run() }
            assertTrue(thrown.exceptionOrNull()!!.message!!.startsWith("Unknown state: "))
        }
        // End of stream (kind 2, posted on the executor) resets the callback: later formats are dropped.
        val callback = CodecCallback(encoder(listener, 2))
        DispatchRunnable(direct, callback, 2).run()
        assertTrue(callback.reset)
        DispatchRunnable(callback, MediaFormat(), 8).run()
        assertTrue(listener.configs.isEmpty())
        // A listener executor that rejects the post drops the format change without throwing.
        val rejecting = Executor { throw RejectedExecutionException() }
        DispatchRunnable(CodecCallback(encoder(listener, 2, rejecting)), MediaFormat(), 8).run()
        assertTrue(listener.configs.isEmpty())
    }

    @Test
    fun buffersCompletersObserversAndSurfaces() {
        val enc = encoder(Listener(), 2)
        val buffer = InputBuffer(3)
        val completer = androidx.concurrent.futures.k_2()
        enc.inputBuffers += buffer
        enc.acquisitionCompleters += completer
        DispatchRunnable(enc, buffer, 1).run()
        DispatchRunnable(enc, completer, 3).run()
        assertTrue(enc.inputBuffers.isEmpty() && enc.acquisitionCompleters.isEmpty())

        val seen = ArrayList<Any?>()
        val observer = DataObserver { seen += it?.value }
        val registry = ObserverRegistry()
        registry.observers[observer] = direct
        DispatchRunnable(registry.observers.entries.first(), ObservedValue("active"), 4).run()
        DispatchRunnable(observer, ObservedValue("inactive"), 6).run()
        DispatchRunnable(registry, observer, 5).run()
        assertEquals(listOf("active", "inactive"), seen)
        assertTrue(registry.observers.isEmpty())

        val surface = Surface(SurfaceTexture(0))
        val surfaces = ArrayList<Surface?>()
        DispatchRunnable(SurfaceListener { surfaces += it }, surface, 11).run()
        assertSame(surface, surfaces.single())
    }
}
