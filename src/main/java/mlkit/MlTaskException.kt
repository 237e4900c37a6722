package mlkit

/** Failure of an ML task, with the message of what went wrong. */
class MlTaskException(message: String, cause: Throwable? = null) : Exception(message, cause)
