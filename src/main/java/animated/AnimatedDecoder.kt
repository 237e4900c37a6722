package animated

import images.DecodedImage

/** Makes decoded images of animated (GIF, WebP) frames, with what it was built from. */
class AnimatedDecoder(@JvmField val backendProvider: Any?, @JvmField val bitmapFactory: Any?, @JvmField val newRenderer: Any?) {
    companion object {
        // The animated-WebP decoder, when that module is present.
        @JvmField @Volatile var webpDecoder: Any? = null

        @JvmStatic
        fun createImage(source: String?, options: Any?, image: Any?): DecodedImage = DecodedImage(image, source)
    }
}
