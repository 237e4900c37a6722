package images

/** A decoded (possibly animated) image and the URI it came from. */
class DecodedImage(@JvmField val image: Any?, @JvmField val source: String?)
