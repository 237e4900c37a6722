/*
 * Converts a Priority to and from its ordinal.
 */
package priority

import app.event.Priority

/** Maps the priority column of transport_contexts back to a [Priority]. */
object PriorityMapping {
    /**
     * For example, 0 gives the first constant; a negative or too-large value throws.
     */
    @JvmStatic
    fun fromValue(value: Int): Priority =
        Priority.values().getOrNull(value) ?: throw IllegalArgumentException("Unknown Priority for value $value")

    @JvmStatic
    fun toValue(priority: Priority): Int = priority.ordinal
}
