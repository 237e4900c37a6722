package runtime

/** An event as the app hands it to a transport, before the backend encodes it. */
class TransportEvent(
    @JvmField val transportName: String,
    @JvmField val payload: ByteArray,
    @JvmField val code: Int?
)
