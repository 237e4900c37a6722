/*
 * Guards renderer calls with check, which throws IllegalStateException when the initialized flag
 * is wrong or the call comes from the wrong thread.
 */
package app.surface

import java.util.concurrent.atomic.AtomicBoolean

/** Checks that a renderer is in the state and on the thread a call needs. */
object ThreadChecks {
    @JvmStatic
    fun checkFlag(expected: Boolean, flag: AtomicBoolean) {
        check(flag.get() == expected) { if (expected) "OpenGlRenderer is not initialized" else "OpenGlRenderer is already initialized" }
    }

    @JvmStatic
    fun checkThread(thread: Thread) {
        // Threads are compared by identity, so only that exact Thread object passes.
        check(Thread.currentThread() === thread) { "Method call must be called on the GL thread." }
    }
}
