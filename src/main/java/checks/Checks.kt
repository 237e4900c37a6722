/*
 * Both checks return normally when the condition holds. Otherwise checkArgument throws
 * IllegalArgumentException and checkState throws IllegalStateException, each with the given
 * message.
 */
package checks

/** Argument and state checks that fail with the message the caller gives. */
object Checks {
    @JvmStatic
    fun checkArgument(condition: Boolean, message: String) {
        if (!condition) throw IllegalArgumentException(message)
    }

    @JvmStatic
    fun checkState(condition: Boolean, message: String) {
        if (!condition) throw IllegalStateException(message)
    }
}
