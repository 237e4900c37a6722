package encoder

/** An encoder error with its code (0 acquiring input, 1 codec). */
class EncodeFailure(@JvmField val error: Int, message: String?, cause: Throwable?) : Exception(message, cause)
