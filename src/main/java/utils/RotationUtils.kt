/*
 * Example: -90 becomes 270 and 450 becomes 90; the Long overload works the same way.
 */
package utils

/** Rotation arithmetic. */
object RotationUtils {
    /** Brings a rotation in degrees into 0..359. */
    @JvmStatic fun normalize(degrees: Int): Int = (degrees % 360 + 360) % 360

    @JvmStatic fun normalize(degrees: Long): Long = (degrees % 360 + 360) % 360
}
