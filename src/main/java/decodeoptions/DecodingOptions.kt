package decodeoptions

import android.graphics.Bitmap

/** How an image is decoded. */
class DecodingOptions(@JvmField val bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888)
