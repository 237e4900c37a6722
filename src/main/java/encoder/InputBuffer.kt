/*
 * Tracks one codec input buffer by its index; an atomic flag and a settable future mark its
 * termination, and onStarted copies the recorded timestamp into startedAt.
 */
package encoder

import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One codec input buffer. It ends once, submitted or cancelled, which sets [terminated] and
 * completes [terminationFuture].
 */
class InputBuffer(@JvmField val index: Int) {
    @JvmField val terminated = AtomicBoolean(false)
    @JvmField val terminationFuture: SettableFuture<Any?> = SettableFuture.create()
    @JvmField var started = false
    @JvmField var timestamp = 0L
    // The time the buffer was handed out, kept so its age can be told.
    @JvmField var startedAt = -1L

    fun setTimestamp(time: Long) {
        timestamp = time
    }

    fun onStarted() {
        // This reads timestamp as it stands now, so setTimestamp must come first; otherwise
        // startedAt becomes 0.
        startedAt = timestamp
    }
}
