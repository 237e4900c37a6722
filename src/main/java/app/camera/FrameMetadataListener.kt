package app.camera

/** Applies camera settings derived from each new frame's metadata. */
interface FrameMetadataListener { fun applyCameraSettings(frameMetadata: FrameMetadata) }
