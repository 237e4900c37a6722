/*
 * Reads little-endian integers and four-character codes from the wrapped reader, reusing one
 * per-thread scratch array so reads allocate nothing after a thread's first.
 */
package image.io;

import android.text.TextUtils;

import com.github.penfeizhou.animation.io.Reader;
import com.github.penfeizhou.animation.io.a_2;

import java.io.IOException;

public final class LittleEndianReader extends a_2 {

    // Per-thread 4-byte scratch buffer shared by the read methods.
    public static final ThreadLocal bytesHolder = new ThreadLocal();

    public LittleEndianReader(Reader reader) {
        super(reader);
    }

    /**
     * Allocated lazily per thread; every read on that thread overwrites it.
     */
    public static byte[] ensureBytes() {
        byte[] bytes = (byte[]) bytesHolder.get();
        if (bytes == null) {
            bytes = new byte[4];
            bytesHolder.set(bytes);
        }
        return bytes;
    }

    public final int readInt32LE() throws IOException {
        byte[] bytes = ensureBytes();
        read(bytes, 0, 4);
        // Bytes 01 02 03 04 give 0x04030201; a top byte of 128 or more makes the result negative.
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    public final int readInt24LE() throws IOException {
        byte[] bytes = ensureBytes();
        read(bytes, 0, 3);
        // Only three bytes are read, so the result stays between 0 and 16777215.
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16);
    }

    public final int readInt32() throws IOException {
        byte[] bytes = ensureBytes();
        read(bytes, 0, 4);
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    public final boolean matchFourCc(String str) throws IOException {
        if (TextUtils.isEmpty(str) || str.length() != 4) {
            return false;
        }
        int fourCc = readInt32LE();
        for (int i = 0; i < 4; i++) {
            // The first byte read is the lowest, so it is compared with the first character.
            if ((255 & (fourCc >> (i * 8))) != str.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
