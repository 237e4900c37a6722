package app.camera

/** Camera set-up failed. */
class InitializationException(cause: Throwable) : Exception(cause)
