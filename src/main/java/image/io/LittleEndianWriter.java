/*
 * Appends little-endian integers and four-character codes to the inherited byte buffer, one byte
 * at a time through putByte.
 */
package image.io;

import buffers.ByteBufferWriter;

import android.text.TextUtils;

import java.nio.Buffer;

public final class LittleEndianWriter extends ByteBufferWriter {
    public LittleEndianWriter(int capacity) {
        super(capacity);
    }

    public final void writeIntLE(int value) {
        // For 0x12345678 the bytes written are 78 56 34 12.
        putByte((byte) (value & 255));
        putByte((byte) ((value >> 8) & 255));
        putByte((byte) ((value >> 16) & 255));
        putByte((byte) ((value >> 24) & 255));
    }

    public final void writeFourCc(String str) {
        // An invalid code leaves a 4-byte gap instead of writing anything.
        if (TextUtils.isEmpty(str) || str.length() != 4) {
            ((Buffer) this.buffer).position(this.buffer.position() + 4);
            return;
        }
        // Only the low 8 bits of each character are kept, so characters above 255 are truncated.
        putByte((byte) (str.charAt(0) & 255));
        putByte((byte) (str.charAt(1) & 255));
        putByte((byte) (str.charAt(2) & 255));
        putByte((byte) (str.charAt(3) & 255));
    }

    public final void writeInt24LE(int value) {
        // The top byte is dropped: 0x01020304 writes 04 03 02.
        putByte((byte) (value & 255));
        putByte((byte) ((value >> 8) & 255));
        putByte((byte) ((value >> 16) & 255));
    }
}
