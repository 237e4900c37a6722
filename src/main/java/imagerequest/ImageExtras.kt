/*
 * Declares the extra keys, each with the default used when neither a request nor its defaults set
 * it.
 */
package imagerequest

import android.graphics.Bitmap

/** The extra keys of an image request, each with its default. */
object ImageExtras {
    class Key(@JvmField val default: Any?)

    @JvmField val BITMAP_CONFIG = Key(Bitmap.Config.ARGB_8888)
    @JvmField val ALLOW_RGB565 = Key(false)
    @JvmField val ALLOW_HARDWARE = Key(true)
    @JvmField val TRANSFORMATIONS = Key(emptyList<Any?>())
}
