/*
 * Wraps a little-endian heap ByteBuffer of fixed capacity. putByte writes at the current position
 * and throws BufferOverflowException once the buffer is full.
 */
package buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes bytes into a heap buffer of fixed capacity, in little-endian order. */
public class ByteBufferWriter {
    public final ByteBuffer buffer;

    public ByteBufferWriter(int capacity) {
        buffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    public final void putByte(byte b) {
        buffer.put(b);
    }
}
