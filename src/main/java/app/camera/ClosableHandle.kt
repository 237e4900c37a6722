package app.camera

/** A resource closed when the work it served fails. */
fun interface ClosableHandle { fun close() }
