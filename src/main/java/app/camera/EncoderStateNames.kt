/*
 * Maps encoder state numbers to names.
 */
package app.camera

/** Names of the video encoder session states, which count from 1 (see states.EncoderState). */
object EncoderStateNames {
    private val NAMES = arrayOf("NOT_INITIALIZED", "INITIALIZING", "PENDING_RELEASE", "READY", "RELEASED")

    /**
     * name(1) gives NOT_INITIALIZED and name(5) gives RELEASED; 0, or 6 and above, give "null".
     */
    @JvmStatic fun name(state: Int): String = NAMES.getOrNull(state - 1) ?: "null"
}
