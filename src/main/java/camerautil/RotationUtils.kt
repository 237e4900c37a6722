/*
 * toSize keeps only the rect's width and height and drops its position.
 */
package camerautil

import android.graphics.Rect
import android.util.Size

/** Size and rotation helpers of the camera code. */
object RotationUtils {
    @JvmStatic fun toSize(rect: Rect): Size = Size(rect.width(), rect.height())
}
