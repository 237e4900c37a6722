package app.encoder

/** An encoder that can be closed. */
fun interface ClosableEncoder { fun close() }
