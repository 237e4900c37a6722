// Stand-in for a shortened Glide bitmap callback: told about a bitmap and the pool it may return to.
package com.bumptech.glide.load.resource.bitmap

import android.graphics.Bitmap
import bitmappool.BitmapPool

interface r_2 {
    fun m(bitmap: Bitmap, bitmapPool: BitmapPool)
}
