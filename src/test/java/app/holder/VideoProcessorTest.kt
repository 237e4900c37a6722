/*
 * Checks that the holder passes a captured frame straight to its sink once the capturer has
 * started, leaving the frame's reference count where it began, and that a holder built with a
 * non-empty processor list rejects frames.
 */
package app.holder

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoFrame

class VideoProcessorTest {
    @Test
    fun capturedFrameReachesTheSinkAndIsReleased() {
        val processor = MultiRoleHolder(emptyList<Any>(), SurfaceTextureHelper("capture"))
        val received = ArrayList<VideoFrame>()
        processor.setSink { received.add(it) }
        processor.onCapturerStarted(true)
        val frame = VideoFrame(5)
        processor.onFrameCaptured(frame)
        assertEquals(listOf(frame), received)
        // Retained once and released once: the capturer keeps its own reference.
        assertEquals(1, frame.refCount.get())

        // With one entry in the list, onFrameCaptured throws IllegalArgumentException even though
        // a sink is set and the capturer was never started.
        val withProcessors = MultiRoleHolder(listOf("blur"), SurfaceTextureHelper("capture"))
        withProcessors.setSink { received.add(it) }
        assertThrows(IllegalArgumentException::class.java) { withProcessors.onFrameCaptured(VideoFrame(6)) }
    }
}
