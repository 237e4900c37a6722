/*
 * Buffers QueuedEvents in pending and, on each flush, hands each one to the handler registered for
 * its key. Only the events that were sent leave the queue.
 */
package app.react

import com.facebook.react.bridge.ReactContext

/**
 * Holds events for JavaScript until they can go out: a handler for the event's key must be
 * registered, sending must be [enabled] and a [reactContext] must exist. Guarded by [handlers].
 */
class ReactStateManager {
    @JvmField val handlers = HashMap<String, (ReactContext, QueuedEvent) -> Unit>()
    @JvmField val pending = ArrayList<QueuedEvent>()
    @JvmField var enabled: Boolean? = null
    @JvmField var reactContext: ReactContext? = null

    /** Hands the event to its handler when it can go out now; false leaves it to the caller. */
    fun tryDispatch(event: QueuedEvent): Boolean {
        val context = reactContext ?: return false
        // A null enabled counts as off, so nothing goes out until it is set to true.
        if (enabled != true) return false
        val handler = handlers[event.key] ?: return false
        handler(context, event)
        return true
    }

    /** Sends the pending events that can go out now, in order; the rest stay queued. */
    fun flush() {
        synchronized(handlers) {
            // removeAll keeps the list order and drops only the events whose dispatch returned
            // true. For example, with no handler for key b, the queue [a, b, c] leaves [b].
            pending.removeAll { tryDispatch(it) }
        }
    }
}
