// Stand-in for androidx.concurrent.futures.j: uninterruptible future reads.
package androidx.concurrent.futures

import java.util.concurrent.Future

object j {
    /** Waits for [future], retrying after interrupts and restoring the interrupt flag at the end. */
    @JvmStatic
    fun getUninterruptibly(future: Future<*>): Any? {
        var interrupted = false
        try {
            while (true) {
                try {
                    return future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt()
        }
    }
}
