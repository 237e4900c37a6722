/*
 * Classifies an output by image format and by a size class measured by pixel area against ordered
 * bounds.
 */
package app.holder

import android.graphics.ImageFormat
import android.util.Size

/** Turns a use case's output format and size into the surface kind the combination tables list. */
object SurfaceSpecs {
    /** Surface kind ([type]: 0 private, 1 YUV, 2 JPEG, 3 RAW) and size class, as a table row names it. */
    class Spec(@JvmField val type: Int, @JvmField val sizeClass: Int, @JvmField val configSource: Any?, @JvmField val streamUseCase: Any?)

    /**
     * [sizeDefinition] holds the size bounds of [inputFormat] from the smallest class up; the size
     * class is the first bound the resolution fits in, or the number of bounds when none fits.
     */
    @JvmStatic
    fun transform(inputFormat: Int, resolution: Size, sizeDefinition: List<Size>, cameraMode: Int, configSource: Any?, streamUseCase: Any?): Spec {
        val type = when (inputFormat) {
            ImageFormat.YUV_420_888 -> 1
            ImageFormat.JPEG -> 2
            ImageFormat.RAW_SENSOR -> 3
            else -> 0
        }
        /**
         * Long arithmetic keeps large areas from overflowing Int; comparing areas puts 1080x1920
         * and 1920x1080 in the same class.
         */
        val area = resolution.width.toLong() * resolution.height
        /**
         * Example: 1920x1080 (2,073,600 pixels) against bounds 640x480, 1920x1080 and 4000x3000
         * gives class 1; 8000x6000 fits none and gets class 3.
         */
        val sizeClass = sizeDefinition.indexOfFirst { area <= it.width.toLong() * it.height }
        return Spec(type, if (sizeClass < 0) sizeDefinition.size else sizeClass, configSource, streamUseCase)
    }
}
