/*
 * Tracks the latest video setup as a future, along with the executor that setups run on and the
 * video source whose requests it serves.
 */
package app.recorder

import app.recording.RecordingSession
import recorder.SourceOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

/** Sets up video recordings on [executor]; a new setup waits for [pendingSetup] to finish. */
class VideoRecorder(@JvmField val executor: Executor) {
    /**
     * Starts as an already finished future, so the first setup has nothing to wait for.
     */
    @JvmField var pendingSetup: ListenableFuture<*> = Futures.immediateFuture(null)
    // The video source whose surface requests this recorder serves.
    @JvmField var owner: SourceOwner? = null

    fun setupFuture(): ListenableFuture<*> = pendingSetup

    companion object {
        // The encoder surface stops taking frames before the encoder itself is stopped.
        @JvmStatic
        fun deactivateSurface(session: RecordingSession) {
            // Only the flag changes here, and stopping the encoder is left to the caller.
            session.surfaceActive = false
        }
    }
}
