package app.camera2

import android.media.ImageWriter

/** Told when an image writer released an image back to its owner. */
fun interface ImageWriterReleaseListener { fun onImageReleased(writer: ImageWriter?) }
