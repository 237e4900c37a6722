/*
 * Runs a little-endian reader over a fixed byte stream and a little-endian writer into a
 * fixed-size buffer, then checks the decoded integers, the four-character-code matches and the
 * exact bytes written. The reads consume the stream in order, so each assertion depends on the
 * ones before it.
 */
package image.io

import com.github.penfeizhou.animation.io.Reader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class LittleEndianTest {
    private fun reader(vararg bytes: Int): LittleEndianReader {
        val input = ByteArrayInputStream(ByteArray(bytes.size) { bytes[it].toByte() })
        return LittleEndianReader(Reader { buffer, start, count -> input.read(buffer, start, count) })
    }

    private fun codes(text: String) = text.map { it.code }.toIntArray()

    @Test
    fun readsLittleEndianIntsAndFourCharacterCodes() {
        val r = reader(1, 2, 3, 4, 0xFF, 0xFF, 0xFF, 0x80, 0, 0, 0x80, *codes("RIFFWEBX"))
        assertEquals(0x04030201, r.readInt32LE())
        // FF FF FF 80 is also decoded low byte first: 0x80 becomes the top byte, which gives
        // 0x80FFFFFF, a negative Int.
        assertEquals(0x80FFFFFF.toInt(), r.readInt32())
        assertEquals(0x800000, r.readInt24LE())
        assertTrue(r.matchFourCc("RIFF"))
        // Matching RIFF consumed four bytes, so WEBX is next and WEBP fails on its last character.
        assertFalse(r.matchFourCc("WEBP"))
    }

    @Test
    fun invalidCodeReadsNothing() {
        val r = reader(*codes("ABCD"))
        assertFalse(r.matchFourCc("ABC"))
        assertFalse(r.matchFourCc(""))
        assertFalse(r.matchFourCc(null))
        // These are still the first four bytes, so the failed calls above consumed nothing.
        assertTrue(r.matchFourCc("ABCD"))
    }

    @Test
    fun writesLittleEndianAndLeavesAGapForAnInvalidCode() {
        // The buffer holds 15 bytes: 4 for the int, 3 for the 24-bit value, 4 left zero for the
        // bad code and 4 for VP8X.
        val w = LittleEndianWriter(15)
        w.writeIntLE(0x12345678)
        // Only the low three bytes, EF CD AB, are written; the 0x01 is dropped.
        w.writeInt24LE(0x01ABCDEF)
        w.writeFourCc("ab")
        w.writeFourCc("VP8X")
        val expected = intArrayOf(0x78, 0x56, 0x34, 0x12, 0xEF, 0xCD, 0xAB, 0, 0, 0, 0, *codes("VP8X"))
        assertArrayEquals(ByteArray(15) { expected[it].toByte() }, w.buffer.array())
    }
}
