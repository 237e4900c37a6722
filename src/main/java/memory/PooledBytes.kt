/*
 * Exposes a size-limited, read-only view of a pooled buffer until its reference is closed, and can
 * copy the bytes out.
 */
package memory

import references.CloseableRef
import java.io.Closeable
import java.nio.ByteBuffer

/** The first [size] bytes of a pooled buffer, readable until closed. */
class PooledBytes(private var bufferRef: CloseableRef?, private val size: Int) : Closeable {
    fun size(): Int = size

    /** A read-only view of the bytes, or null once closed. */
    @Synchronized
    fun getByteBuffer(): ByteBuffer? {
        val buffer = bufferRef?.get() as ByteBuffer? ?: return null
        // A duplicate has its own position and limit, so readers never move the shared buffer, and
        // only the first size bytes are visible.
        return (buffer.duplicate().apply { position(0); limit(size) } as ByteBuffer).asReadOnlyBuffer()
    }

    // Heap buffers have no native address.
    fun getNativePtr(): Long = throw UnsupportedOperationException("Heap buffers have no native pointer")

    fun toByteArray(): ByteArray {
        // Reads through the view, so the copy holds exactly size bytes.
        val view = getByteBuffer() ?: throw IllegalStateException("Closed")
        return ByteArray(size).also { view.get(it) }
    }

    @Synchronized
    override fun close() {
        CloseableRef.closeSafely(bufferRef)
        // Cleared so that later views return null.
        bufferRef = null
    }
}
