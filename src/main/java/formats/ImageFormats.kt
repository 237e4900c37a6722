/*
 * Holds the shared JPEG ImageFormat constant.
 */
package formats

/** The image formats the app names. */
object ImageFormats {
    @JvmField val JPEG = ImageFormat("JPEG")
}
