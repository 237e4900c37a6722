/*
 * Tracks a capture session's int state and ends it through finishClose, which acts only on its
 * first call.
 */
package camera2

import androidx.concurrent.futures.k_2
import logging.Logger2

/** A camera capture session; [state] counts from 1 in the order IntEnums.nameOf lists. */
class CaptureSession(@JvmField val opener: SynchronizedSession) {
    @JvmField val lock = Any()
    @JvmField var state = INITIALIZED
    @JvmField var releaseCompleter: k_2? = null

    /** Ends the session: it becomes released and a waiting release is settled. */
    fun finishClose() {
        // A repeated call only logs and leaves the state and the completer untouched.
        if (state == RELEASED) {
            Logger2.debug("CaptureSession", "Skipping finishClose due to being state RELEASED.")
            return
        }
        state = RELEASED
        releaseCompleter?.b(null)
        releaseCompleter = null
    }

    companion object {
        /**
         * The values follow IntEnums: 2 and 8 are the second and eighth names, INITIALIZED and
         * RELEASED.
         */
        const val INITIALIZED = 2
        const val RELEASED = 8
    }
}
