package animated

import images.DecodedImage

/** Makes decoded images of animated (GIF, WebP) frames. */
class AnimatedDecoder(backendProvider: Any?, bitmapFactory: Any?, newRenderer: Any?) {
    companion object {
        // The animated-WebP decoder, when that module is present.
        @JvmField @Volatile var webpDecoder: Any? = null

        @JvmStatic
        fun createImage(source: String?, options: Any?, image: Any?): DecodedImage = DecodedImage(image, source)
    }
}
