package formats

/** An encoded image format and its file extension. */
class ImageFormat(@JvmField val name: String, @JvmField val fileExtension: String) {
    override fun toString(): String = name
}
