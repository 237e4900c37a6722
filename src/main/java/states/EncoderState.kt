/*
 * Example: state 1 gives 0, state 3 gives 2.
 */
package states

/** Encoder states are stored counting from 1; this turns one into its 0-based ordinal. */
object EncoderState {
    @JvmStatic
    fun indexOf(state: Int): Int = state - 1
}
