/*
 * Carries one video setup attempt: its recorder and request, a cancel flag visible across threads
 * and a retry budget of three.
 */
package app.recorder

/** One try at setting up video for a surface request; retried until cancelled. */
class VideoSetupTask(
    @JvmField val recorder: VideoRecorder,
    @JvmField val surfaceRequest: Any?,
    @JvmField val config: Any?,
) {
    @JvmField @Volatile var cancelled = false
    @JvmField var retryCount = 0
    @JvmField var maxRetries = 3
}
