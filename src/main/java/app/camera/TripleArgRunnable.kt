/*
 * Runs one video encoder setup attempt and, if it fails, schedules a retry while the task has
 * retries left. first must be a VideoSetupTask whose recorder has an owner, or run throws.
 */
package app.camera

import app.recorder.VideoSetupTask
import app.retry.TaskReference
import futures.Futures
import futures.ResultCallback
import logs.Logger2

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
        if (task.cancelled) return
        val owner = task.recorder.owner!!
        val previous = owner.source.encoderSession
        // The recorder's surface-request step sets up a new session, or ignores the request.
        DispatchRunnable(owner, second, third, 12).run()
        val session = owner.source.encoderSession
        val configured = session.configureCompleter?.future
        // An unchanged session means the request was ignored, and a missing configure future means
        // there is nothing to watch; either way no retry is set up.
        if (session === previous || configured == null) return
        // A failed setup is retried (TaskRunnable kind 23) until the task runs out of tries.
        Futures.addCallback(configured, object : ResultCallback {
            override fun onSuccess(result: Any?) {}

            override fun onFailure(t: Throwable?) {
                if (task.retryCount < task.maxRetries) {
                    // The count lives on the task, so the limit holds across every retry of it.
                    // With maxRetries 2, the third failure seen here only logs.
                    task.retryCount++
                    task.recorder.executor.execute(TaskRunnable(TaskReference(task), 23))
                } else {
                    Logger2.warn("Recorder", "VideoEncoder Setup error: $t")
                }
            }
        }, task.recorder.executor)
    }
}
