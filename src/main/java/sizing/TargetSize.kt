package sizing

/** The size in pixels an image is loaded for. */
data class TargetSize(@JvmField val width: Int, @JvmField val height: Int)
