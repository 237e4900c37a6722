/*
 * A doubly linked list searched from its head.
 */
package app.collection

/** Entries linked in insertion order from [start] to [end]; keys are compared by identity. */
class LinkedEntries {
    @JvmField var start: LinkedEntry? = null
    @JvmField var end: LinkedEntry? = null
    @JvmField var entryCount = 0

    fun entryFor(key: Any?): LinkedEntry? {
        var entry = start
        // Stops at the first identical key; returns null when none matches.
        while (entry != null && entry.key !== key) entry = entry.next
        return entry
    }
}
