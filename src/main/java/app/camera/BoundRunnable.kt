/*
 * Switches on kind. Kinds 1 and 11 rebuild their arguments and hand off to ActionRunnable, kind 15
 * updates a CameraRepository in place, and every other kind goes to ActionRunnable kind 19. target
 * and argument must have the types that the chosen kind casts them to, or run throws.
 */
package app.camera

import androidx.concurrent.futures.k_2
import app.capture.CaptureRequest
import cameracore.CameraInternal
import cameracore.CameraRepository

/** A deferred step of camera start-up, shutdown or capture; [kind] picks it. */
class BoundRunnable(@JvmField val target: Any?, @JvmField val argument: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Deinit finished: stop the runtime's threads, then complete the shutdown.
            1 -> {
                val runtime = target as CameraRuntime
                ActionRunnable(CameraThreadHolder(runtime, runtime.handlerThread, runtime.executor), argument, 1).run()
            }
            // A capture failed with no retries left: the caller's callback hears of it.
            11 -> ActionRunnable(target as CaptureRequest, argument, 11).run()
            // One camera is released; the last one completes the repository's deinit.
            15 -> {
                val repository = target as CameraRepository
                // Removal and the emptiness check share the repository lock, so no other release
                // can slip in between removing a camera and checking the set.
                synchronized(repository.lock) {
                    repository.releasingCameras.remove(argument as CameraInternal)
                    if (repository.releasingCameras.isEmpty()) {
                        repository.deinitCompleter?.b(null)
                        // Clearing the completer means a later empty check has nothing left to
                        // call.
                        repository.deinitCompleter = null
                        repository.deinitFuture = null
                    }
                }
            }
            // Reads the current state value into the completer.
            else -> ActionRunnable(target, argument as k_2, 19).run()
        }
    }
}
