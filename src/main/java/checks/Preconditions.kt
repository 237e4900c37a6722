/*
 * Works like Checks.checkState: a false condition throws IllegalStateException with message.
 */
package checks

/** State checks that fail with the caller's message. */
object Preconditions {
    @JvmStatic
    fun checkState(condition: Boolean, message: String) {
        if (!condition) throw IllegalStateException(message)
    }
}
