/*
 * The exception carries no message, so the stack trace shows which check failed.
 */
package common

/** Fails with [IllegalStateException] when a state does not hold. */
object StateChecks {
    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }
}
