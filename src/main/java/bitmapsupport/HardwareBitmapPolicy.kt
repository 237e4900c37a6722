/*
 * Lets an implementation decide main-thread decodes by target size and worker-thread decodes
 * separately.
 */
package bitmapsupport

import sizing.TargetSize

/** Decides whether hardware bitmaps may be decoded. */
interface HardwareBitmapPolicy {
    fun allowOnMainThread(size: TargetSize): Boolean
    fun allowOnWorkerThread(): Boolean
}
