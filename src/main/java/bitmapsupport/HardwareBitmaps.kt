/*
 * Holds one process-wide flag, marked volatile so that every thread sees a change.
 */
package bitmapsupport

/** Whether this device is known to fail with hardware bitmaps (set where such a device is found). */
object HardwareBitmaps {
    @JvmField @Volatile var blocked = false
}
