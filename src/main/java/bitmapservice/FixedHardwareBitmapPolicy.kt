/*
 * Gives every hardware bitmap question the same constructor value, whatever the target size or
 * thread.
 */
package bitmapservice

import bitmapsupport.HardwareBitmapPolicy
import sizing.TargetSize

/** Allows hardware bitmaps always or never. */
class FixedHardwareBitmapPolicy(private val allow: Boolean) : HardwareBitmapPolicy {
    override fun allowOnMainThread(size: TargetSize) = allow
    override fun allowOnWorkerThread() = allow
}
