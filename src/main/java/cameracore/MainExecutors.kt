/*
 * Builds one executor on first use, and it posts each task to a Handler on the main looper.
 */
package cameracore

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** The main-thread executor. */
object MainExecutors {
    private val main: Executor by lazy {
        val handler = Handler(Looper.getMainLooper())
        Executor { handler.post(it) }
    }

    @JvmStatic fun mainThread(): Executor = main
}
