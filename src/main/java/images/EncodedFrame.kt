/*
 * Wraps a reference to pooled encoded bytes and fills in width, height, format and color space on
 * demand by reading only the image header. parseMetadataIfNeeded parses at most once after a
 * successful parse. Closing the frame closes the byte reference.
 */
package images

import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.os.Build
import formats.ImageFormat
import formats.ImageFormats
import memory.PooledBytes
import references.CloseableRef
import java.io.ByteArrayInputStream
import java.io.Closeable

/** Encoded image bytes with what their header says: size, format and color space. */
class EncodedFrame(@JvmField val bytes: CloseableRef?) : Closeable {
    @JvmField var source: String? = null
    @JvmField var imageFormat: ImageFormat? = null
    /**
     * Width and height stay -1 until parsed; BitmapFactory also reports -1 when it cannot read the
     * header.
     */
    @JvmField var width = -1
    @JvmField var height = -1
    @JvmField var colorSpace: ColorSpace? = null
    private var metadataParsed = false

    fun parseMetadataIfNeeded() {
        if (!metadataParsed) parseMetadata()
    }

    /** Reads the size, format (and color space, API 26+) from the header without decoding pixels. */
    fun parseMetadata() {
        // With no bytes the parse returns early and is not marked done, so a later
        // parseMetadataIfNeeded tries again. Otherwise the whole encoded image is copied into an
        // array.
        val data = (bytes?.get() as PooledBytes? ?: return).toByteArray()
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeStream(ByteArrayInputStream(data), null, options)
        width = options.outWidth
        height = options.outHeight
        // JPEG maps to the shared constant. Other types use the upper-cased subtype, so image/png
        // gives PNG. An unreadable header leaves the format null.
        imageFormat = options.outMimeType?.let { if (it == "image/jpeg") ImageFormats.JPEG else ImageFormat(it.substringAfter('/').uppercase()) }
        if (Build.VERSION.SDK_INT >= 26) colorSpace = options.outColorSpace
        metadataParsed = true
    }

    override fun close() = CloseableRef.closeSafely(bytes)
}
