// Stand-in for Fresco's shortened resize-and-rotate job: consumer, transcoder factory, context and byte pool of one transcode.
package com.facebook.imagepipeline.producers

import android.graphics.ColorSpace
import formats.ImageFormat
import images.EncodedFrame
import java.io.OutputStream

class V_2(@JvmField val b: l_2, @JvmField val c: Boolean, @JvmField val d: TranscoderFactory, @JvmField val e: T_2, @JvmField val h: Producer) {
    class Producer(@JvmField val b: PoolFactory)
    class PoolFactory(@JvmField val memoryPool: Any)
    class Result(@JvmField val status: Int)

    fun interface TranscoderFactory { fun createImageTranscoder(format: ImageFormat?, resizingEnabled: Boolean): Transcoder }

    interface Transcoder {
        fun transcode(image: EncodedFrame, output: OutputStream, rotation: Any?, resize: Any?, colorSpace: ColorSpace?): Result
        fun getIdentifier(): String
    }

    /** What the listener is told about one transcode. */
    fun m(image: EncodedFrame, resize: Any?, result: Result, transcoderId: String): Map<String, String> = mapOf(
        "Image format" to image.imageFormat.toString(),
        "Original size" to "${image.width}x${image.height}",
        "Requested size" to resize.toString(),
        "Transcoding result" to result.status.toString(),
        "Transcoder id" to transcoderId,
    )
}
