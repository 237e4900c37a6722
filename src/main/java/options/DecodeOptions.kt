package options

import android.graphics.Bitmap

/** How to decode an image: the bitmap config of the result. */
class DecodeOptions(@JvmField val bitmapConfig: Bitmap.Config? = null)
