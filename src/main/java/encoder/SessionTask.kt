package encoder

/** Work that runs once an encoder session is configured. */
fun interface SessionTask { fun run() }
