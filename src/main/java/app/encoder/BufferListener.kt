package app.encoder

/** Told when an encoder input starts or stops taking buffers. */
fun interface BufferListener { fun onActiveChanged(active: Boolean) }
