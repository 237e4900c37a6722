package app.camera

/** Names of the video encoder session states, by their index. */
object EncoderStateNames {
    private val NAMES = arrayOf("NOT_INITIALIZED", "INITIALIZING", "PENDING_RELEASE", "READY", "RELEASED")

    @JvmStatic fun name(state: Int): String = NAMES.getOrNull(state) ?: "null"
}
