/*
 * Writes bytes into a pooled buffer and moves to a larger pooled buffer when a write would
 * overflow. count tracks the bytes written, and toBuffer shares them out as PooledBytes.
 */
package memory

import references.CloseableRef
import java.io.OutputStream
import java.nio.ByteBuffer

/** Output stream writing into buffers of [pool], growing into larger buffers as needed. */
class PooledStream(private val pool: BufferPool, initialCapacity: Int) : OutputStream() {
    private var bufferRef: CloseableRef? = newRef(initialCapacity)
    private var count = 0

    /**
     * Closing this reference releases its buffer back to the pool.
     */
    private fun newRef(size: Int) = CloseableRef.of(pool.get(size)) { pool.release(it as ByteBuffer) }

    private fun buffer(): ByteBuffer = (bufferRef ?: throw IllegalStateException("Stream is closed")).get() as ByteBuffer

    /**
     * Keeps only the low eight bits of b.
     */
    override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

    override fun write(bytes: ByteArray, offset: Int, length: Int) {
        // For example, with capacity 1024 and count 1000, writing 100 bytes needs 1100. The stream
        // asks the pool for max(1100, 2048) = 2048 bytes, which the pool rounds up to a bucket.
        if (count + length > buffer().capacity()) {
            val larger = newRef(maxOf(count + length, buffer().capacity() * 2))
            (larger.get() as ByteBuffer).put(buffer().duplicate().apply { position(0); limit(count) } as ByteBuffer)
            // The old buffer is released only after its first count bytes have been copied.
            bufferRef!!.close()
            bufferRef = larger
        }
        (buffer().duplicate().apply { position(count) } as ByteBuffer).put(bytes, offset, length)
        // count is the write position; the shared buffer's own position is never moved.
        count += length
    }

    /** The bytes written so far; they stay valid after this stream is closed. */
    fun toBuffer(): PooledBytes = PooledBytes(bufferRef!!.cloneOrNull(), count)

    override fun close() {
        CloseableRef.closeSafely(bufferRef)
        bufferRef = null
    }
}
