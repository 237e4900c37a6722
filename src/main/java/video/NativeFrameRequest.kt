package video

/** A frame for [consumer] at [timestamp]; [index] -1 means no particular buffer. */
class NativeFrameRequest(
    @JvmField val timestamp: Long,
    index: Int,
    flags: Int,
    @JvmField val consumer: FrameConsumer,
)
