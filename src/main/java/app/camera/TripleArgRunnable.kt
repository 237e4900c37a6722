package app.camera

import app.recorder.VideoSetupTask

/** A deferred step on three values; [kind] selects it. Kind 12 retries a video setup. */
class TripleArgRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        val task = first as VideoSetupTask
        // A task cancelled while the previous setup ran is not tried again.
        if (!task.cancelled) task.retryCount++
    }
}
