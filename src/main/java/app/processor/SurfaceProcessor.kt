/*
 * Keeps the snapshot requests made through SnapshotResolver and settles every one of them each
 * time the SurfaceTexture reports a new frame.
 */
package app.processor

import android.graphics.SurfaceTexture

/** Draws camera frames through [session]; snapshots wait in [pendingSnapshots] for the next frame. */
class SurfaceProcessor(@JvmField val session: VideoEncoderSession) : SurfaceTexture.OnFrameAvailableListener {
    @JvmField val pendingSnapshots = ArrayList<SnapshotResolver>()

    // The renderer is set up with the processor, so a snapshot can be asked for at once.
    init { session.init() }

    /** A camera frame arrived: it answers every snapshot waiting for it, and the queue empties. */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        // The list is copied and cleared under the lock, and the requests are completed outside
        // it. A request added after the copy waits for the following frame.
        val taken = synchronized(pendingSnapshots) { pendingSnapshots.toList().also { pendingSnapshots.clear() } }
        // A snapshot's future carries no value; settling it tells the frame was taken.
        taken.forEach { it.completer?.set(null) }
    }
}
