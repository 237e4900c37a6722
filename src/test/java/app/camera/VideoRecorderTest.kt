/*
 * Drives the video side of the recorder: a surface request is handed to an encoder session, the
 * session moves through numbered states as the encoder supplies and releases its input surface,
 * failed setup is retried, and close and stop steps run in order. The shared executor runs every
 * step inline and stores anything thrown in `errors`, so the tests can assert on failures raised
 * inside future callbacks. `factory` throws while `failures` is positive, which simulates a
 * missing codec for a set number of attempts. `withQuirk` puts a device quirk into the global
 * registry for one block. Steps are run through runnables chosen by an integer argument, and the
 * tests check the resulting states, pipeline settings and closing order.
 */
package app.camera

import android.graphics.SurfaceTexture
import android.util.Size
import android.view.Surface
import androidx.camera.core.impl.Quirk
import androidx.camera.video.internal.compat.quirk.DeactivateEncoderSurfaceBeforeStopEncoderQuirk
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.concurrent.futures.k_2
import app.audio.AudioSourceState
import app.encoder.*
import app.recorder.*
import app.recording.RecordingSession
import app.retry.TaskReference
import app.stream.PreviewSource
import audio.AudioSource
import callbacks.ConfigureCallback
import encoder.*
import java.util.concurrent.Executor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recorder.*
import recorder.EncoderConfig

/** F9: video encoder sessions and the recorder's steps. */
@RunWith(RobolectricTestRunner::class)
class VideoRecorderTest {
    /**
     * Filled only by the executor below; the first test ends by asserting it is empty, so any
     * swallowed step failure makes that test fail.
     */
    private val errors = ArrayList<Throwable>()
    // Keeps what a step throws, so faults inside future callbacks show.
    private val executor = Executor { try { it.run() } catch (t: Throwable) { errors += t } }
    /**
     * Number of upcoming factory calls that throw; it is decremented on every call and may go
     * negative, but only a positive value throws.
     */
    private var failures = 0

    /**
     * Post-decrement check: with `failures = 2` the first two calls see 2 and 1 and throw, and the
     * third sees 0 and builds a session.
     */
    private val factory = EncoderFactory { ex, _ ->
        if (failures-- > 0) throw IllegalStateException("no codec")
        SessionConfig("VideoEncoder", true, null, ex, object : EncoderListener {
            override fun onOutputConfigUpdate(config: com.google.android.exoplayer2.trackselection.SharedCallback) {}
            override fun onEncodeError(failure: EncodeFailure?) {}
        }, ex, Clock { 0L })
    }

    /**
     * Presets `profileFormat` before any request is dispatched; `profiles` is passed straight to
     * the ImageSource and is null unless a device profile table is given.
     */
    private fun owner(profiles: Any? = null) = SourceOwner(ImageSource(factory, executor, null, profiles).apply { profileFormat.set(EncoderConfig("spec")) })

    /**
     * Runs the dispatch synchronously on the calling thread, so its effects can be asserted on the
     * next line.
     */
    private fun request(owner: SourceOwner, request: PendingSurfaceRequest) = DispatchRunnable(owner, request, null, 12).run()

    /**
     * The registry list is declared read-only, so it is cast to add to it; this works only because
     * the underlying list is mutable.
     */
    private fun <T> withQuirk(quirk: Quirk, block: () -> T): T {
        @Suppress("UNCHECKED_CAST")
        val quirks = quirks.QuirkRegistry.deviceQuirks.all as MutableList<Quirk>
        quirks += quirk
        // The finally empties the whole registry even when the block throws, so a quirk added here
        // cannot affect later steps or tests.
        try { return block() } finally { quirks.clear() }
    }

    @Test
    fun surfaceRequestGetsEncoderSurfaceUntilReleased() {
        val owner = owner()
        val request = PendingSurfaceRequest(Size(1280, 720))
        request(owner, request)
        val session = owner.source.encoderSession
        // After dispatch the session is in state 2 and holds the same request object.
        assertEquals(2, session.state)
        assertSame(request, session.surfaceRequest)
        val pipeline = owner.source.pipeline!!
        // With no device profile the pipeline uses these defaults: AVC, 14,000,000 bps for the
        // 1280x720 request, and STANDARD dynamic range.
        assertEquals("video/avc", pipeline.format)
        assertEquals(14_000_000, pipeline.bitrate)
        assertEquals(DynamicRangeFormat.STANDARD, pipeline.dynamicRange)
        val surface = Surface(SurfaceTexture(0))
        val encoder = session.sessionConfig!!
        // When the encoder provides its input surface, the session forwards it to the request and
        // moves to state 4.
        encoder.onInputSurface(surface)
        assertSame(surface, request.surface)
        assertEquals(4, session.state)
        // Releasing the request's surface completes `stopFuture` with the same encoder config and
        // moves the session to state 5.
        request.releaseSurface(0)
        assertSame(encoder, session.stopFuture!!.get())
        assertEquals(5, session.state)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun surfaceRequestRules() {
        // A device profile of exactly 640x480, matching the request size used below.
        val profile = cameraimpl.VideoProfileInfo(2, "video/avc", 4_000_000, 30, 640, 480, 1, 8, 0, 0)
        val owner = owner(cameraimpl.MediaProfiles(0, 0, listOf(), listOf(profile)))
        val request = PendingSurfaceRequest(Size(640, 480))
        request(owner, request)
        val session = owner.source.encoderSession
        // A repeated or serviced request is ignored.
        request(owner, request)
        // A request that already has a surface counts as serviced and is skipped.
        request(owner, PendingSurfaceRequest(Size(640, 480)).apply { provideSurface(Surface(SurfaceTexture(1)), executor) {} })
        assertSame(session, owner.source.encoderSession)
        // State 6 makes dispatch throw; the message is asserted verbatim.
        session.state = 6
        assertEquals("State null is not handled", runCatching { request(owner, PendingSurfaceRequest(Size(1, 1))) }.exceptionOrNull()!!.message)
        // Restored so the next request is accepted again.
        session.state = 2
        // No codec: the session aborts; the quirk makes STANDARD UNSPECIFIED; the fitting device profile is kept.
        failures = 1
        // Set together with the quirk below; the pipeline then reports UNSPECIFIED in place of
        // STANDARD.
        owner.source.needsDataSpaceFix = true
        withQuirk(MediaCodecDefaultDataSpaceQuirk()) { request(owner, PendingSurfaceRequest(Size(640, 480))) }
        // With the factory throwing once, the new session ends in state 5.
        assertEquals(5, owner.source.encoderSession.state)
        assertEquals(DynamicRangeFormat.UNSPECIFIED, owner.source.pipeline!!.dynamicRange)
        assertSame(profile, owner.source.pipeline!!.videoProfile)

        // Audio callbacks are taken only before the start.
        val audio = AudioSource(null)
        val callback = ConfigureCallback(0, audio, null, false)
        // Before the start the callback is stored on the source.
        DispatchRunnable(audio, executor, callback, 99).run()
        assertSame(callback, audio.callback)
        audio.state = 2
        // After the start (state 2) dispatching throws AssertionError; the runnable is called
        // directly, not through the executor, so the error reaches `runCatching`.
        assertTrue(runCatching { DispatchRunnable(audio, executor, null, 99).run() }.exceptionOrNull() is AssertionError)
    }

    @Test
    fun failedSetupIsRetriedUntilCancelledOrOutOfTries() {
        // Each call builds a fresh recorder and owner, sets how many codec attempts fail and
        // whether the task is cancelled, then runs the setup synchronously.
        fun retry(codecFailures: Int, cancelled: Boolean = false) =
            VideoSetupTask(VideoRecorder(executor).apply { owner = owner() }, PendingSurfaceRequest(Size(1, 1)), null).also {
                failures = codecFailures
                it.cancelled = cancelled
                TaskRunnable(TaskReference(it), 23).run()
            }
        val task = retry(2)
        // Two failing attempts give two retries, and the third attempt leaves the session in state
        // 2.
        assertEquals(2, task.retryCount)
        assertEquals(2, task.recorder.owner!!.source.encoderSession.state)
        // Ten failures stop the retries at 3.
        assertEquals(3, retry(10).retryCount)
        // A cancelled task makes no retry at all.
        assertEquals(0, retry(10, cancelled = true).retryCount)
    }

    @Test
    fun encoderInputsPreviewsAndOutputsStop() {
        // Each close appends its name here, so the final list checks both which closes ran and
        // their order.
        val closed = ArrayList<String>()
        TaskRunnable(ClosableEncoder { closed += "encoder" }, 10).run()
        val input = VideoEncoderState()
        val changes = ArrayList<Boolean>()
        ActionRunnable(input, BufferListener { changes += it }, 99).run()
        // Running the step twice yields one `false`, so the listener hears nothing on the repeat.
        TaskRunnable(input, 11).run()
        TaskRunnable(input, 11).run()
        assertEquals(listOf(false), changes)
        val audio = AudioSourceState()
        TaskRunnable(audio, 13).run()
        // Running this step on the audio state leaves `sending` false.
        assertFalse(audio.sending)
        val previews = PreviewMap().apply { put("a", PreviewEntry { closed += "a" }); put("b", PreviewEntry { closed += "b" }) }
        // A holder with the map closes both entries, and so does the PreviewSource step; the
        // holder with a null map adds nothing, as the expected list shows.
        TaskRunnable(InputPreviewHolder(previews), 12).run()
        TaskRunnable(PreviewSource().apply { this.previews = previews }, 14).run()
        TaskRunnable(InputPreviewHolder(null), 12).run()
        TaskRunnable(OutputController { closed += "output" }, 24).run()
        assertEquals(listOf("encoder", "a", "b", "a", "b", "output"), closed)
        val completer = k_2()
        // Running the PendingEncode step completes the future of the `k_2` passed to it.
        TaskRunnable(PendingEncode(completer), 25).run()
        assertTrue(completer.future.isDone)

        // The surface is deactivated only with the quirk.
        val session = RecordingSession()
        // Without the quirk the same step leaves the surface active.
        TaskRunnable(session, 22).run()
        assertTrue(session.surfaceActive)
        withQuirk(DeactivateEncoderSurfaceBeforeStopEncoderQuirk()) { TaskRunnable(session, 22).run() }
        assertFalse(session.surfaceActive)

        val aborted = encoder.VideoEncoderSession(null, executor, null).apply { state = 2 }
        // A failure reported to this holder moves the session from state 2 to 5.
        TaggedHolder(aborted, 20).onFailure(IllegalStateException("x"))
        assertEquals(5, aborted.state)
        var ran = false
        // A success reported to this holder runs the SessionTask.
        TaggedHolder(SessionTask { ran = true }, 1).onSuccess(null)
        assertTrue(ran)
    }
}
