package images

/** An encoded image and the URI it came from. */
class EncodedImageData(@JvmField val source: String?)
