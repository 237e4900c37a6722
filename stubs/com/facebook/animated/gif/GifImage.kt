// Stand-in for Fresco's native GifImage: reads the logical screen size from the GIF header of the bytes.
package com.facebook.animated.gif

import java.nio.ByteBuffer

class GifImage(@JvmField val width: Int, @JvmField val height: Int) {
    companion object {
        /**
         * Only the header is read, so frame count, durations and loop count stay unknown; Fresco
         * decodes the whole GIF natively.
         */
        @JvmStatic
        fun a(buffer: ByteBuffer?, options: Any?): GifImage {
            val bytes = ByteArray(buffer!!.remaining()).also { buffer.duplicate().get(it) }
            require(bytes.size >= 10 && String(bytes, 0, 4, Charsets.US_ASCII) == "GIF8") { "Not a GIF image" }
            // Width and height are 16-bit little-endian values at offsets 6 and 8.
            fun le16(at: Int) = (bytes[at].toInt() and 0xff) or ((bytes[at + 1].toInt() and 0xff) shl 8)
            return GifImage(le16(6), le16(8))
        }

        // Native memory cannot be read in this stand-in.
        @JvmStatic
        fun b(nativePtr: Long, size: Int, options: Any?): GifImage =
            throw UnsupportedOperationException("GIF decoding from native memory is not available")
    }
}
