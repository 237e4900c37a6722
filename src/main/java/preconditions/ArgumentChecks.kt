/*
 * Throws IllegalArgumentException with the given message when the expression is false.
 */
package preconditions

/** Fails with [IllegalArgumentException] when an argument does not hold. */
object ArgumentChecks {
    @JvmStatic
    fun checkArgument(expression: Boolean, message: String) {
        if (!expression) throw IllegalArgumentException(message)
    }
}
