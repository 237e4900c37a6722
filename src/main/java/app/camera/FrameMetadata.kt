package app.camera

/** What the camera reports about a frame: its timestamp and whether YUV output suits it. */
class FrameMetadata(@JvmField val timestamp: Long, @JvmField val yuvPreferred: Boolean)
