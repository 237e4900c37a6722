/*
 * Tests image transcoding and small memory helpers under Robolectric. A helper encodes real JPEGs
 * and wraps them in pooled frames. It then runs one transcode with a stub transcoder that always
 * writes an 8x6 JPEG and returns a chosen status, collecting the consumer and the listener steps.
 * The tests check the passed-on frame, the status flags and where failures are reported, then
 * cover leak logging, bitmap release and an empty store lookup.
 */
package app.camera

import android.graphics.Bitmap
import android.graphics.ColorSpace
import com.facebook.imagepipeline.producers.*
import diagnostics.LeakTracker
import formats.ImageFormats
import images.EncodedFrame
import keyed.StoreKey
import memory.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import references.CloseableRef
import references.SharedRef
import java.io.ByteArrayOutputStream
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
class ImageTranscodeTest {
    /**
     * Encodes a blank width x height bitmap at quality 90, giving real JPEG bytes whose size can
     * be read back.
     */
    private fun jpeg(width: Int, height: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /**
     * Copies the bytes into a pooled stream and wraps the resulting buffer in a closeable
     * reference; use closes the stream afterwards.
     */
    private fun frame(bytes: ByteArray) = PooledStream(BufferPool(intArrayOf(64)), 64).use {
        it.write(bytes)
        EncodedFrame(CloseableRef.of(it.toBuffer()))
    }

    private class Run(val consumer: c_2, val steps: List<String>)
    /** The transcoder writes an 8x6 JPEG and reports [transcodeStatus]. */
    private fun transcode(input: EncodedFrame?, status: Int, transcodeStatus: Int): Run {
        val steps = ArrayList<String>()
        val listener = object : e_2.Listener {
            // Records start, then either done with the transcoding result from the extras or fail
            // with the failure message.
            override fun c(context: T_2, producer: String) { steps.add("start") }
            override fun i(context: T_2, producer: String, extras: Map<String, String>?) {
                steps.add("done ${extras!!["Transcoding result"]}")
            }
            override fun k(context: T_2, producer: String, failure: Throwable, extras: Map<String, String>?) {
                steps.add("fail ${failure.message}")
            }
        }
        val request = object : e_2.Request {
            override fun getRotationOptions() = "auto"
            override fun getResizeOptions() = "8x6"
        }
        val transcoder = object : V_2.Transcoder {
            override fun transcode(image: EncodedFrame, output: OutputStream, rotation: Any?, resize: Any?,
                                   colorSpace: ColorSpace?): V_2.Result {
                // The input is the 40x30 JPEG, so its width must have been read from the encoded
                // bytes.
                assertEquals(40, image.width)
                output.write(jpeg(8, 6))
                return V_2.Result(transcodeStatus)
            }
            override fun getIdentifier() = "test"
        }
        val consumer = c_2()
        /**
         * The format lambda checks that the input was detected as JPEG before handing out the stub
         * transcoder.
         */
        val job = V_2(consumer, true, { format, _ -> assertSame(ImageFormats.JPEG, format); transcoder }, e_2(request, listener),
                      V_2.Producer(V_2.PoolFactory(BufferPool(intArrayOf(16, 4096)))))
        TaggedHolder(job, 0).d(input, status)
        return Run(consumer, steps)
    }

    @Test
    fun transcodesToJpegAndPassesItOn() {
        val run = transcode(frame(jpeg(40, 30)), 1, 1)
        val result = run.consumer.results.single() as EncodedFrame
        assertSame(ImageFormats.JPEG, result.imageFormat)
        assertEquals(8 to 6, result.width to result.height)
        assertEquals(1, run.consumer.lastStatus)
        assertEquals(listOf("start", "done 1"), run.steps)
    }

    @Test
    fun partialTranscodeIsFlaggedAndFailuresReachOnlyTheLastResult() {
        // A transcode status of 0 on a last result keeps status 1 and adds the 0x10 flag.
        assertEquals(1 or 0x10, transcode(frame(jpeg(40, 30)), 1, 0).consumer.lastStatus)

        // Status 2 on a last result fails both the consumer and the listener with the same
        // message.
        val failedLast = transcode(frame(jpeg(40, 30)), 1, 2)
        assertEquals("Error while transcoding the image", failedLast.consumer.failure!!.message)
        assertEquals(listOf("start", "fail Error while transcoding the image"), failedLast.steps)
        // On an intermediate result (status 0), the failure reaches only the listener and not the
        // consumer.
        val failedIntermediate = transcode(frame(jpeg(40, 30)), 0, 2)
        assertNull(failedIntermediate.consumer.failure)
        assertEquals("fail Error while transcoding the image", failedIntermediate.steps.last())

        // A null input is passed straight on, with no listener steps.
        val none = transcode(null, 1, 1)
        assertEquals(listOf<Any?>(null), none.consumer.results)
        assertTrue(none.steps.isEmpty())
    }

    @Test
    fun leakReportBitmapReleaseAndEmptyStore() {
        // The leak report is logged under the Fresco tag and includes the value's type and the
        // trace's message.
        TaggedHolder(LeakTracker(), 2).reportLeak(SharedRef("v", null), RuntimeException("here"))
        val log = ShadowLog.getLogsForTag("Fresco").single()
        assertTrue(log.msg.contains("(type = java.lang.String)") && log.msg.contains("here"))

        val released = ArrayList<Bitmap?>()
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // Release hands the bitmap to the tracker callback and recycles it.
        TaggedHolder(BitmapTracker { released.add(it) }, 2).release(bitmap)
        assertEquals(listOf(bitmap), released)
        assertTrue(bitmap.isRecycled)
        val other = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // If the callback throws, the exception propagates, but the bitmap is still recycled.
        assertThrows(IllegalStateException::class.java) {
            TaggedHolder(BitmapTracker { error("tracker") }, 2).release(other)
        }
        assertTrue(other.isRecycled)

        // A fresh store finds nothing and holds no keys.
        val store = TaggedHolder(17)
        assertNull(store.lookup(StoreKey("a")))
        assertFalse(store.contains(StoreKey("a")))
    }
}
