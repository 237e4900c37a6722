package image

import android.net.Uri

/** Where an image is loaded from. */
class ImageSource { @JvmField @Volatile var uri: Uri? = null }
