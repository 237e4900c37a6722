package cropper

import android.app.Activity

/** Hands a picked image to the crop screen [activity]. */
class CropResultListener(@JvmField val activity: Activity)
