/*
 * Gates hardware bitmaps on image size and on the number of files this process has open.
 */
package bitmapsupport

import sizing.TargetSize
import java.io.File

/**
 * For API 26 and 27, where each hardware bitmap holds a file descriptor: small images stay in
 * software, and worker threads use hardware bitmaps only while few descriptors are open.
 */
class LimitedHardwareBitmapPolicy : HardwareBitmapPolicy {
    /**
     * Both sides must be at least 100, so a 99 by 500 image stays in software.
     */
    override fun allowOnMainThread(size: TargetSize): Boolean = size.width >= 100 && size.height >= 100

    /**
     * Counts the entries of /proc/self/fd. An unreadable directory counts as zero, which allows
     * hardware bitmaps.
     */
    override fun allowOnWorkerThread(): Boolean = (File("/proc/self/fd").list()?.size ?: 0) < 800
}
