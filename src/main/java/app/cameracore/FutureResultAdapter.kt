/*
 * Exposes a future's outcome as a readable value.
 */
package app.cameracore

import java.util.concurrent.Future

/** Hands the outcome of a future to a [ResultListener]; reading [result] waits for it. */
class FutureResultAdapter(future: Future<*>) {
    @JvmField val result = FutureValue(future)

    class FutureValue(private val future: Future<*>) {
        // Blocks until done; a failure throws ExecutionException and a cancellation throws
        // CancellationException.
        val value: Any? get() = future.get()
    }
}
