package gif

import java.nio.ByteBuffer

/** Decodes GIF frames from the original GIF bytes. */
class GifDecoder(val rawData: ByteBuffer)
