/*
 * Queues a snapshot request on a SurfaceProcessor so that the next frame the processor sees can
 * answer it. If the processor's session is not initialized, the future fails at once instead.
 */
package app.processor

import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * Asks [processor] for a JPEG of its next frame at [quality] and [rotation]. The request waits in
 * the processor until a frame is drawn; a renderer not set up fails it at once.
 */
class SnapshotResolver(
    @JvmField val quality: Int,
    @JvmField val rotation: Int,
    @JvmField val kind: Int,
    @JvmField val processor: SurfaceProcessor,
) : CallbackToFutureAdapter.Resolver<Any?> {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        this.completer = completer
        // The request is added under the list's own lock. onFrameAvailable empties the list under
        // that same lock, so an add cannot fall between its copy and its clear.
        if (processor.session.initialized.get()) {
            synchronized(processor.pendingSnapshots) { processor.pendingSnapshots.add(this) }
        } else {
            completer.setException(Exception("Failed to snapshot: OpenGLRenderer not ready."))
        }
        // The returned string only tags the future for debugging and is not the snapshot result.
        return "DefaultSurfaceProcessor#snapshot"
    }
}
