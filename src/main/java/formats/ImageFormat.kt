/*
 * Names an image format; toString returns that name.
 */
package formats

/** An encoded image format. */
class ImageFormat(private val name: String) {
    override fun toString(): String = name
}
