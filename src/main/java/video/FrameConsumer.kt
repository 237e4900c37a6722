package video

/** Receives the frame requests made for one output. */
fun interface FrameConsumer { fun onFrame(request: NativeFrameRequest) }
