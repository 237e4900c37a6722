/*
 * Checks ForwardingConsumer, whose integer argument picks what accept does with its input. Kind 1
 * sends a frame out as one NativeFrameRequest per RotationKey entry, and kind 2 stores a Uri on an
 * ImageSource. Kind 3 settles a VideoEncoderSession surface, kind 4 releases a Surface, kind 5
 * runs a SurfaceReleaser and kind 6 completes with the accepted value.
 */
package app.bridge

import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.Surface
import app.camera.FrameMetadata
import cameraimpl.SurfaceResult
import com.facebook.imagepipeline.nativecode.c_2
import encoder.VideoEncoderSession
import image.ImageSource
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import processing.RotationKey
import video.FrameConsumer
import video.NativeFrameRequest

@RunWith(RobolectricTestRunner::class)
class ForwardingConsumerTest {
    @Test
    fun frameTimestampIsShiftedPerRotationKey() {
        // submitted is reached through the type rather than an instance, so it is emptied first so
        // that only this call's requests are compared.
        c_2.submitted.clear()
        val a = FrameConsumer {}
        val b = FrameConsumer {}
        // A linked map keeps insertion order, which the ordered list below relies on. For input
        // 100 the false key expects 70 and the true key 290, so the boolean changes how the 30 is
        // applied.
        ForwardingConsumer(linkedMapOf(RotationKey(30, false) to a, RotationKey(30, true) to b), 1).accept(FrameMetadata(100, false))
        val requests = c_2.submitted.map { it as NativeFrameRequest }
        assertEquals(listOf(70L to a, 290L to b), requests.map { it.timestamp to it.consumer })
    }

    @Test
    fun sourceUriSurfacesAndCompleter() {
        val source = ImageSource()
        ForwardingConsumer(source, 2).accept(Uri.parse("file:///a.png"))
        assertEquals("file:///a.png", source.uri.toString())
        val own = Surface(SurfaceTexture(1))
        val other = Surface(SurfaceTexture(2))
        val session = VideoEncoderSession(null, Runnable::run, null)
            .apply { surface = own; state = 4; completer = androidx.concurrent.futures.k_2() }
        // A result for a surface the session does not own only releases that surface, and the
        // session's own surface, state and completer stay as they were.
        ForwardingConsumer(session, 3).accept(SurfaceResult(0, other))
        assertFalse(other.isValid)
        assertFalse(session.completer.future.isDone)
        // A result for the owned surface clears it, completes the future and moves the state from
        // 4 to 5.
        ForwardingConsumer(session, 3).accept(SurfaceResult(0, own))
        assertNull(session.surface)
        assertTrue(session.completer.future.isDone)
        assertEquals(5, session.state)
        val preview = Surface(SurfaceTexture(3))
        ForwardingConsumer(preview, 4).accept(object : processing.SurfaceOutput {})
        assertFalse(preview.isValid)
        var released = 0
        ForwardingConsumer(cameraimpl.SurfaceReleaser { released++ }, 5).accept(null)
        // A null target is accepted without error, so released counts only the call above.
        ForwardingConsumer(null, 5).accept(null)
        assertEquals(1, released)
        val completer = androidx.concurrent.futures.k_2()
        ForwardingConsumer(completer, 6).accept("done")
        assertEquals("done", completer.future.get())
    }
}
