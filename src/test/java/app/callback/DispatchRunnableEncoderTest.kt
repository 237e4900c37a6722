/*
 * Checks how DispatchRunnable routes codec events by kind to an encoder built from SessionConfig.
 * Kind 8 delivers an output format, kind 7 a codec error and kind 2 end of stream. Kinds 1 and 3
 * retire input buffers and acquisition completers, kinds 4, 5 and 6 deliver values to data
 * observers or remove them, and kind 11 hands a surface to a listener. The encoder's state decides
 * whether an event is delivered, dropped or rejected, and Listener records what gets through.
 */
package app.callback

import android.media.MediaCodec
import android.media.MediaFormat
import android.graphics.SurfaceTexture
import android.view.Surface
import cameraimpl.DataObserver
import androidx.concurrent.futures.k_2
import com.google.android.exoplayer2.trackselection.SharedCallback
import encoder.*
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import values.ObservedValue

/** F9: codec events (callback DispatchRunnable kinds 1 to 11). */
@RunWith(RobolectricTestRunner::class)
class DispatchRunnableEncoderTest {
    private val direct = Executor { it.run() }

    /**
     * Collects output configs and encode failures in arrival order, so each test can check exactly
     * what was delivered.
     */
    private class Listener : EncoderListener {
        val configs = ArrayList<SharedCallback>()
        val errors = ArrayList<EncodeFailure?>()
        override fun onOutputConfigUpdate(config: SharedCallback) { configs += config }
        override fun onEncodeError(failure: EncodeFailure?) { errors += failure }
    }

    /**
     * The executor given after the listener defaults to direct, so delivery happens inside run.
     * The rejection case passes its throwing executor here, and the clock always reads 0.
     */
    private fun encoder(listener: Listener, state: Int, executor: Executor = direct) =
        SessionConfig("VideoEncoder", true, EncoderConfig(30, 120), direct, listener, executor, Clock { 0L })
            .also { it.state = state }

    /**
     * The CodecException constructor is reached by reflection, made accessible, and called with
     * error code -1, a second int of 0 and the given message.
     */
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
        // Time-lapse (120 to 30 fps) marks the format.
        assertEquals(1, format.getInteger("time-lapse-enable"))
        assertEquals(120, format.getInteger("time-lapse-fps"))
        // The listener receives a config that wraps the same format object that was marked.
        assertSame(format, listener.configs.single().target)

        DispatchRunnable(callback, codecError("codec died"), 7).run()
        // The error moves the encoder from state 2 to 8, and the failure reaches the listener with
        // error 1 and the codec's message.
        assertEquals(8, enc.state)
        assertEquals(1 to "codec died", listener.errors.single()!!.let { it.error to it.message })
    }

    @Test
    fun codecEventRules() {
        val listener = Listener()
        // A released encoder drops codec errors and format changes.
        val released = CodecCallback(encoder(listener, 9))
        DispatchRunnable(released, codecError("x"), 7).run()
        DispatchRunnable(released, MediaFormat(), 8).run()
        // State 9 stays unchanged and nothing reaches the listener.
        assertEquals(9, released.owner.state)
        assertTrue(listener.errors.isEmpty() && listener.configs.isEmpty())
        val unknown = CodecCallback(encoder(listener, 10))
        // In state 10, both event kinds throw IllegalStateException rather than being dropped.
        assertThrows(IllegalStateException::class.java) { DispatchRunnable(unknown, codecError("x"), 7).run() }
        assertThrows(IllegalStateException::class.java) { DispatchRunnable(unknown, MediaFormat(), 8).run() }
        // End of stream resets the callback: later formats are dropped.
        val callback = CodecCallback(encoder(listener, 2))
        // Kind 2 takes an executor first and the callback second, the reverse of the other kinds
        // here.
        DispatchRunnable(direct, callback, 2).run()
        DispatchRunnable(callback, MediaFormat(), 8).run()
        assertTrue(listener.configs.isEmpty())
        // A rejecting executor drops the format change.
        val rejecting = Executor { throw RejectedExecutionException() }
        DispatchRunnable(CodecCallback(encoder(listener, 2, rejecting)), MediaFormat(), 8).run()
        assertTrue(listener.configs.isEmpty())
    }

    @Test
    fun buffersCompletersObserversAndSurfaces() {
        val enc = encoder(Listener(), 2)
        val buffer = InputBuffer(3)
        val completer = k_2()
        enc.inputBuffers += buffer
        enc.acquisitionCompleters += completer
        // Kinds 1 and 3 take their item out of the encoder's matching list, leaving both lists
        // empty.
        DispatchRunnable(enc, buffer, 1).run()
        DispatchRunnable(enc, completer, 3).run()
        assertTrue(enc.inputBuffers.isEmpty() && enc.acquisitionCompleters.isEmpty())

        val seen = ArrayList<Any?>()
        val observer = DataObserver { seen += it?.value }
        val registry = ObserverRegistry()
        registry.observers[observer] = direct
        // Kind 4 takes a registry entry, so the value goes through that entry's observer and
        // executor.
        DispatchRunnable(registry.observers.entries.first(), ObservedValue("active"), 4).run()
        DispatchRunnable(observer, ObservedValue("inactive"), 6).run()
        // Kind 5 removes the observer from the registry, and seen holds only the two earlier
        // deliveries.
        DispatchRunnable(registry, observer, 5).run()
        assertEquals(listOf("active", "inactive"), seen)
        assertTrue(registry.observers.isEmpty())

        val surface = Surface(SurfaceTexture(0))
        val surfaces = ArrayList<Surface?>()
        // Kind 11 passes the same Surface object to the listener.
        DispatchRunnable(SurfaceListener { surfaces += it }, surface, 11).run()
        assertSame(surface, surfaces.single())
    }
}
