package images

/** A decoded image. */
open class DecodedResult
