// Stand-in for Android Image Cropper's CropImageView: keeps the image URI it is asked to load.
package com.canhub.cropper

import android.content.Context
import android.net.Uri
import android.widget.ImageView

class CropImageView(context: Context) : ImageView(context) {
    @JvmField var imageUri: Uri? = null

    fun setImageUriAsync(uri: Uri?) {
        // Only stores the URI; the library's view decodes and shows the image in the background.
        imageUri = uri
    }
}
