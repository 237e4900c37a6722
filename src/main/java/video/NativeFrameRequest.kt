package video

/** A frame for [consumer] at [timestamp]; [index] -1 means no particular buffer. */
class NativeFrameRequest(
    @JvmField val timestamp: Long,
    @JvmField val index: Int,
    @JvmField val flags: Int,
    @JvmField val consumer: FrameConsumer,
)
