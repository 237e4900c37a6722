/*
 * Hands out heap byte buffers rounded up to a bucket size, and keeps released buffers in
 * per-capacity stacks for reuse.
 */
package memory

import java.nio.ByteBuffer

/** Pool of byte buffers in fixed bucket sizes (ascending); a released buffer is reused. */
class BufferPool(@JvmField val bucketSizes: IntArray) {
    private val free = HashMap<Int, ArrayDeque<ByteBuffer>>()

    /** A cleared buffer of the smallest bucket holding [size] bytes (or exactly [size] if larger). */
    @Synchronized
    fun get(size: Int): ByteBuffer {
        // For example, with buckets [1024, 4096], a request for 3000 gets 4096. A request for
        // 10000 exceeds every bucket and gets exactly 10000.
        val bucket = bucketSizes.firstOrNull { it >= size } ?: size
        val buffer = free[bucket]?.removeLastOrNull() ?: ByteBuffer.allocate(bucket)
        buffer.clear()
        return buffer
    }

    @Synchronized
    fun release(buffer: ByteBuffer) {
        // Keyed by capacity, so each buffer returns to the stack for its own size.
        free.getOrPut(buffer.capacity()) { ArrayDeque() }.addLast(buffer)
    }
}
