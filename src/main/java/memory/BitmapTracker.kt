package memory

import android.graphics.Bitmap

/** Hears of each bitmap released back by its holder. */
fun interface BitmapTracker { fun onBitmapReleased(bitmap: Bitmap?) }
