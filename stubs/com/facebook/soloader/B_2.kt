// Stand-in for SoLoader's FileLocker (shortened): an exclusive lock on a lock file; closing releases it.
package com.facebook.soloader

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream

object B_2 {
    /** Blocks until the lock on lockFile in directory is held. */
    @JvmStatic
    fun d(directory: File, lockFile: File): Closeable {
        directory.mkdirs()
        val stream = FileOutputStream(lockFile)
        val lock = try {
            stream.channel.lock()
        } catch (e: Exception) {
            stream.close()
            throw e
        }
        return Closeable {
            lock.release()
            stream.close()
        }
    }
}
