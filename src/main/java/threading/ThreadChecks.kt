/*
 * Each check throws IllegalStateException with a message when its condition fails.
 */
package threading

import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

/** Checks of the calling thread and of state flags. */
object ThreadChecks {
    @JvmStatic
    fun ensureMainThread() {
        // Compares loopers, so it fails on any thread whose looper is not the main one.
        check(Looper.myLooper() == Looper.getMainLooper()) { "You must call this method on the main thread" }
    }

    @JvmStatic
    fun checkFlag(expected: Boolean, flag: AtomicBoolean) {
        check(flag.get() == expected) { "Unexpected state: $flag" }
    }

    @JvmStatic
    fun checkThread(owner: Thread) {
        // Identity comparison with the given thread object.
        check(Thread.currentThread() === owner) { "Called from thread ${Thread.currentThread()}, expected $owner" }
    }
}
