package image

/** The encoded (still compressed) bytes of one image. */
class EncodedImage(@JvmField val bytes: ByteArray)
