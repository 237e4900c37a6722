package app.camera

import android.graphics.SurfaceTexture
import android.util.Size
import android.view.Surface
import androidx.camera.core.impl.Quirk
import androidx.camera.video.internal.compat.quirk.DeactivateEncoderSurfaceBeforeStopEncoderQuirk
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import app.audio.AudioSourceState
import app.encoder.PendingEncode
import app.encoder.PreviewEntry
import app.encoder.PreviewMap
import app.encoder.VideoEncoderState
import app.recorder.VideoRecorder
import app.recorder.VideoSetupTask
import app.recording.RecordingSession
import app.retry.TaskReference
import app.stream.PreviewSource
import audio.AudioSource
import callbacks.ConfigureCallback
import encoder.Clock
import encoder.DynamicRangeFormat
import encoder.EncoderFactory
import encoder.EncoderListener
import encoder.SessionConfig
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recorder.EncoderConfig
import recorder.ImageSource
import recorder.SourceOwner

/** F9: video encoder sessions for surface requests, their retries, and the recorder's small steps. */
@RunWith(RobolectricTestRunner::class)
class VideoRecorderTest {
    private val errors = ArrayList<Throwable>()
    // Runs at once and keeps what a step throws, so faults inside future callbacks show.
    private val executor = Executor { try { it.run() } catch (t: Throwable) { errors += t } }
    private var failures = 0

    private val factory = EncoderFactory { ex, _ ->
        if (failures-- > 0) throw IllegalStateException("no codec")
        SessionConfig("VideoEncoder", true, null, ex, object : EncoderListener {
            override fun onOutputConfigUpdate(config: com.google.android.exoplayer2.trackselection.e_2) {}
            override fun onEncodeError(failure: encoder.EncodeFailure?) {}
        }, ex, Clock { 0L })
    }

    private fun owner() = SourceOwner(ImageSource(factory, executor, null, executor).apply { profileFormat.set(EncoderConfig("spec")) })

    @Test
    fun surfaceRequestGetsEncoderSurfaceUntilReleased() {
        val owner = owner()
        val request = PendingSurfaceRequest(Size(1280, 720))
        DispatchRunnable(owner, request, null, 12).run()
        val session = owner.source.encoderSession
        assertEquals(2, session.state)
        assertSame(request, session.surfaceRequest)
        val pipeline = owner.source.pipeline!!
        assertEquals("video/avc", pipeline.format)
        assertEquals(14_000_000, pipeline.bitrate)
        assertEquals(DynamicRangeFormat.STANDARD, pipeline.dynamicRange)

        // The codec makes its input surface: it goes to the request and the session is ready.
        val surface = Surface(SurfaceTexture(0))
        val encoder = session.sessionConfig!!
        encoder.onInputSurface(surface)
        assertSame(surface, request.surface)
        assertEquals(4, session.state)
        // The camera is done with the surface: the session may release it, and ends.
        request.releaseSurface(0)
        assertSame(encoder, session.stopFuture!!.get())
        assertTrue(session.startFuture!!.isDone)
        assertEquals(5, session.state)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun surfaceRequestRules() {
        val owner = owner()
        val request = PendingSurfaceRequest(Size(640, 480))
        DispatchRunnable(owner, request, null, 12).run()
        val session = owner.source.encoderSession
        // The same request on an initializing session, and a serviced request, are ignored.
        DispatchRunnable(owner, request, null, 12).run()
        assertSame(session, owner.source.encoderSession)
        val serviced = PendingSurfaceRequest(Size(640, 480)).apply { provideSurface(Surface(SurfaceTexture(1)), executor) {} }
        DispatchRunnable(owner, serviced, null, 12).run()
        assertSame(session, owner.source.encoderSession)
        // A state outside 1..5 is not handled.
        session.state = 6
        val thrown = runCatching { DispatchRunnable(owner, PendingSurfaceRequest(Size(1, 1)), null, 12).run() }
        assertEquals("State null is not handled", thrown.exceptionOrNull()!!.message)
        session.state = 2
        // A codec that cannot be made fails the configure: the session is aborted (released).
        failures = 1
        owner.source.needsDataSpaceFix = true
        @Suppress("UNCHECKED_CAST")
        val quirks = quirks.QuirkRegistry.deviceQuirks.all as MutableList<Quirk>
        quirks += MediaCodecDefaultDataSpaceQuirk()
        try {
            DispatchRunnable(owner, PendingSurfaceRequest(Size(640, 480)), null, 12).run()
        } finally {
            quirks.clear()
        }
        assertEquals(5, owner.source.encoderSession.state)
        // The device quirk turns a STANDARD result into UNSPECIFIED.
        assertEquals(DynamicRangeFormat.UNSPECIFIED, owner.source.pipeline!!.dynamicRange)

        // Audio callbacks are taken only before the source starts (default kind).
        val audio = AudioSource(null)
        val callback = ConfigureCallback(0, audio, null, false)
        DispatchRunnable(audio, executor, callback, 99).run()
        assertSame(callback, audio.callback)
        audio.state = 2
        assertTrue(runCatching { DispatchRunnable(audio, executor, null, 99).run() }.exceptionOrNull() is AssertionError)
    }

    @Test
    fun failedSetupIsRetriedUntilCancelledOrOutOfTries() {
        val recorder = VideoRecorder(executor).apply { owner = owner() }
        val task = VideoSetupTask(recorder, PendingSurfaceRequest(Size(640, 480)), null)
        failures = 2
        TaskRunnable(TaskReference(task), 23).run()
        assertEquals(2, task.retryCount)
        assertEquals(2, recorder.owner!!.source.encoderSession.state)

        val failing = VideoSetupTask(VideoRecorder(executor).apply { owner = owner() }, PendingSurfaceRequest(Size(1, 1)), null)
        failures = 10
        TaskRunnable(TaskReference(failing), 23).run()
        assertEquals(3, failing.retryCount)
        val cancelled = VideoSetupTask(VideoRecorder(executor).apply { owner = owner() }, PendingSurfaceRequest(Size(1, 1)), null)
        val before = cancelled.recorder.owner!!.source.encoderSession
        cancelled.cancelled = true
        TaskRunnable(TaskReference(cancelled), 23).run()
        assertSame(before, cancelled.recorder.owner!!.source.encoderSession)
    }

    @Test
    fun encoderInputsPreviewsAndOutputsStop() {
        val closed = ArrayList<String>()
        TaskRunnable(app.encoder.ClosableEncoder { closed += "encoder" }, 10).run()
        val input = VideoEncoderState()
        val changes = ArrayList<Boolean>()
        ActionRunnable(input, app.encoder.BufferListener { changes += it }, 99).run()
        TaskRunnable(input, 11).run()
        TaskRunnable(input, 11).run()
        assertEquals(listOf(false), changes)
        val audio = AudioSourceState()
        TaskRunnable(audio, 13).run()
        assertFalse(audio.sending)
        val previews = PreviewMap().apply { put("a", PreviewEntry { closed += "a" }); put("b", PreviewEntry { closed += "b" }) }
        TaskRunnable(InputPreviewHolder(previews), 12).run()
        TaskRunnable(PreviewSource().apply { this.previews = previews }, 14).run()
        TaskRunnable(InputPreviewHolder(null), 12).run()
        TaskRunnable(app.recorder.OutputController { closed += "output" }, 24).run()
        assertEquals(listOf("encoder", "a", "b", "a", "b", "output"), closed)
        val completer = androidx.concurrent.futures.k_2()
        TaskRunnable(PendingEncode(completer), 25).run()
        assertTrue(completer.future.isDone)

        // The surface is deactivated after the stop timeout only on devices with the quirk.
        val session = RecordingSession()
        TaskRunnable(session, 22).run()
        assertTrue(session.surfaceActive)
        @Suppress("UNCHECKED_CAST")
        val quirks = quirks.QuirkRegistry.deviceQuirks.all as MutableList<Quirk>
        quirks += DeactivateEncoderSurfaceBeforeStopEncoderQuirk()
        try { TaskRunnable(session, 22).run() } finally { quirks.clear() }
        assertFalse(session.surfaceActive)

        // A configure failure aborts its session; kind 1 runs its task once configured.
        val aborted = encoder.VideoEncoderSession(null, executor, null).apply { state = 2 }
        TaggedHolder(aborted, 20).onFailure(IllegalStateException("x"))
        assertEquals(5, aborted.state)
        var ran = false
        TaggedHolder(encoder.SessionTask { ran = true }, 1).onSuccess(null)
        assertTrue(ran)
    }
}
