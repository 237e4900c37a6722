package broadcast

/** A broadcast that could not be delivered. */
class BroadcastException(message: String) : Exception(message)
