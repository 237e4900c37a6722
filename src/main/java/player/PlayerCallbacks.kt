package player

/** Callbacks of a video view; [onError] gets the message, the exception and an error code. */
class PlayerCallbacks(@JvmField val onError: (String, Exception, String) -> Unit)
