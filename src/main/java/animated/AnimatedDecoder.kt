/*
 * Holds a class lookup done once when the companion loads, and a factory that wraps an image and
 * its source into a DecodedImage.
 */
package animated

import images.DecodedImage

/** Makes decoded images of animated (GIF, WebP) frames. */
class AnimatedDecoder(backendProvider: Any?, bitmapFactory: Any?, newRenderer: Any?) {
    companion object {
        // The GIF decoder class, when that module is present: looked up once by name.
        @JvmField @Volatile var gifDecoder: Any? = try {
            Class.forName("com.facebook.animated.gif.GifImage")
        } catch (e: ClassNotFoundException) {
            null
        }

        @JvmStatic
        fun createImage(source: String?, options: Any?, image: Any?): DecodedImage = DecodedImage(image, source)
    }
}
