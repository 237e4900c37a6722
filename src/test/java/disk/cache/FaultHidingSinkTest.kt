/*
 * Checks that FaultHidingSink passes writes, flushes and closes on to its delegate and turns each
 * IOException into a call on the error callback instead of a throw. A recording delegate fails
 * chosen calls so each path can be forced.
 */
package disk.cache

import okio.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class FaultHidingSinkTest {
    // Records each call; the calls named in failing throw.
    private class RecordingSink(val failing: Set<String>) : Sink {
        val calls = mutableListOf<String>()
        val written = Buffer()
        private fun call(name: String) {
            calls += name
            if (name in failing) throw IOException(name)
        }
        override fun write(source: Buffer, byteCount: Long) { call("write"); written.write(source, byteCount) }
        override fun flush() = call("flush")
        override fun close() = call("close")
        override fun timeout() = Timeout.NONE
    }

    private val errors = mutableListOf<IOException>()

    @Test
    fun writeErrorIsReportedOnceThenWritesAreConsumedButSkipped() {
        val delegate = RecordingSink(setOf("write"))
        val sink = FaultHidingSink(delegate, ErrorCallback { errors += it })
        sink.write(Buffer().writeUtf8("abc"), 3)
        val later = Buffer().writeUtf8("defg")
        // After the first failure, the second write takes all four bytes from the source without
        // reaching the delegate, so the delegate logs only one write and the callback fires once.
        sink.write(later, 4)
        assertEquals(0L, later.size)
        assertEquals(listOf("write"), errors.map { it.message })
        assertTrue(sink.hasErrorOccurred)
        // Flush and close still go to the delegate after a write has failed.
        sink.flush()
        sink.close()
        assertEquals(listOf("write", "flush", "close"), delegate.calls)
    }

    @Test
    fun writesPassThroughUntilFlushOrCloseFails() {
        val delegate = RecordingSink(setOf("flush", "close"))
        val sink = FaultHidingSink(delegate, ErrorCallback { errors += it })
        // Only byteCount bytes are taken: two of the three in the buffer.
        sink.write(Buffer().writeUtf8("abc"), 2)
        assertEquals("ab", delegate.written.readUtf8())
        sink.flush()
        sink.close()
        // Each failing flush and close is reported, so the callback can fire more than once.
        assertEquals(listOf("flush", "close"), errors.map { it.message })
        assertTrue(sink.hasErrorOccurred)
    }
}
