/*
 * Does nothing when the expression holds, but callers build the message even then.
 */
package app.check

/** Fails with [IllegalStateException] and the given message when a state does not hold. */
object StateChecks {
    @JvmStatic
    fun checkState(expression: Boolean, message: String) {
        if (!expression) throw IllegalStateException(message)
    }
}
