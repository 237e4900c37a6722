/*
 * Maps int-coded capture session states to ordinals and names.
 */
package camera2

/**
 * The int-coded states of the camera2 layer. States count from 1, so a state's ordinal is
 * state - 1, the same numbering as states.EncoderState.indexOf.
 */
object IntEnums {
    // Capture session states by ordinal.
    private val SESSION_STATES = arrayOf("UNINITIALIZED", "INITIALIZED", "GET_SURFACE", "OPENING", "OPENED", "CLOSED", "RELEASING", "RELEASED")

    @JvmStatic fun ordinalOf(state: Int): Int = state - 1

    /**
     * nameOf(8) gives RELEASED, while 0 or anything above 8 gives the string null rather than an
     * exception.
     */
    @JvmStatic fun nameOf(state: Int): String = SESSION_STATES.getOrNull(state - 1) ?: "null"
}
