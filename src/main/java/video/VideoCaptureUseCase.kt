package video

/** A use case that records video from the camera stream. */
class VideoCaptureUseCase
