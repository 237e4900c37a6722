package app.processor

/** Draws camera frames through [session]; snapshots wait in [pendingSnapshots] for the next frame. */
class SurfaceProcessor(@JvmField val session: VideoEncoderSession) {
    @JvmField val pendingSnapshots = ArrayList<SnapshotResolver>()
}
