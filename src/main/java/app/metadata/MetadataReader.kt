/*
 * Walks a font's table directory to find the meta table, then its data maps to find the emoji
 * entry, reading big-endian as OpenType stores it.
 */
package app.metadata

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Finds the emoji metadata ("Emji" entry of the OpenType 'meta' table) in a font file. */
object MetadataReader {
    private const val META_TAG = 0x6d657461 // "meta"
    private const val EMJI_TAG = 0x456d6a69 // "Emji"

    /** Returns the metadata bytes as a buffer of their own; throws when the font has none. */
    @JvmStatic
    fun read(font: ByteBuffer): ByteBuffer {
        // A duplicate, so the caller's buffer keeps its position and byte order.
        val buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN)
        // Offset 4 holds the table count; table records start at 12, each 16 bytes: tag, checksum,
        // offset, length.
        buffer.position(4)
        val tableCount = buffer.short.toInt() and 0xffff
        buffer.position(12)
        var metaOffset = -1L
        for (i in 0 until tableCount) {
            val tag = buffer.int
            buffer.int // checksum
            val offset = buffer.int.toLong() and 0xffffffffL
            buffer.int // length
            if (tag == META_TAG) metaOffset = offset
        }
        if (metaOffset < 0) throw IOException("Cannot read metadata.")
        // meta header: version, flags, reserved, then the count of data maps.
        buffer.position((metaOffset + 12).toInt())
        val mapCount = buffer.int.toLong() and 0xffffffffL
        for (i in 0 until mapCount) {
            val tag = buffer.int
            val dataOffset = buffer.int.toLong() and 0xffffffffL
            val dataLength = buffer.int
            if (tag == EMJI_TAG) {
                val data = font.duplicate()
                data.position((metaOffset + dataOffset).toInt())
                // The data offset counts from the meta table's start. Example: meta at 1000,
                // offset 40 and length 200 give bytes 1040 to 1240, sliced to start at 0.
                data.limit(data.position() + dataLength)
                return data.slice()
            }
        }
        throw IOException("Cannot read metadata.")
    }
}
