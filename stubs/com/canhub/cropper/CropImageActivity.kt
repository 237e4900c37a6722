// Stand-in for Android Image Cropper's CropImageActivity: the crop screen, with the picked image's
// URI in c and its crop view in v.
package com.canhub.cropper

import android.app.Activity
import android.net.Uri

open class CropImageActivity : Activity() {
    @JvmField var c: Uri? = null
    @JvmField var v: CropImageView? = null
}
