package app.encoder

/** One preview output that holds resources until released. */
fun interface PreviewEntry { fun release() }
