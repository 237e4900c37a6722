/*
 * Chooses the allowed configs once, when the object loads; RGBA_F16 joins ARGB_8888 only from API
 * 26.
 */
package bitmapsupport

import android.graphics.Bitmap
import android.os.Build

/** Bitmap configs that transformations can draw into. */
object BitmapConfigs {
    @JvmField val VALID_CONFIGS: Set<Bitmap.Config> =
        if (Build.VERSION.SDK_INT >= 26) setOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
        else setOf(Bitmap.Config.ARGB_8888)
}
