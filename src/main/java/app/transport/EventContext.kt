/*
 * Identifies where event batches go by backend name, priority and optional extras. Contexts are
 * compared by content, so equal contexts match as map keys and job ids.
 */
package app.transport

import app.camera.SharedBuilder
import app.event.Priority
import priority.PriorityMapping

/** Where a batch of events goes: backend name, priority and the backend's extras. */
class EventContext(
    @JvmField val backendName: String,
    @JvmField val priority: Priority,
    @JvmField val extras: ByteArray?
) {
    /** Kotlin-side builder of a context. */
    class Builder {
        private var backendName: String? = null
        var priority: Priority = Priority.DEFAULT
        var extras: ByteArray? = null

        fun setBackendName(name: String?): Builder {
            backendName = name
            return this
        }

        /**
         * backendName must be set before build, because an unset name makes build throw a
         * NullPointerException.
         */
        fun build(): EventContext = EventContext(backendName!!, priority, extras)
    }

    /**
     * extras are compared byte by byte, and two null extras count as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is EventContext && backendName == other.backendName && priority == other.priority &&
            extras.contentEquals(other.extras)

    // Built from the content only (not the enum's identity hash), so it serves as a job id across processes.
    override fun hashCode(): Int =
        (backendName.hashCode() * 31 + PriorityMapping.toValue(priority)) * 31 + extras.contentHashCode()

    override fun toString(): String = "EventContext($backendName, $priority)"

    companion object {
        /**
         * builder returns the shared SharedBuilder type, while newBuilder returns the Kotlin
         * Builder above.
         */
        @JvmStatic
        fun builder(): SharedBuilder = SharedBuilder()

        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
