/*
 * Saves a ByteBuffer to a file, truncating the file first and then forcing the content to storage.
 */
package bytes

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer

object ByteBufferUtils {
    /** Writes the buffer's remaining bytes to the file, replacing its content. */
    @JvmStatic
    @Throws(IOException::class)
    fun toFile(buffer: ByteBuffer, file: File) {
        // Because the position is rewound, the bytes from index 0 up to the limit are written, not
        // only those after the caller's position.
        buffer.position(0)
        RandomAccessFile(file, "rw").use { raf ->
            raf.setLength(0)
            raf.channel.write(buffer)
            raf.channel.force(false)
        }
    }
}
