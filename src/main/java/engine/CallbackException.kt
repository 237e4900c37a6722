package engine

/** Wraps a throwable raised by a resource callback. */
class CallbackException(cause: Throwable) : RuntimeException(cause)
