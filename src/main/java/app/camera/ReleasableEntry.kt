package app.camera

/** Something held that must be released. */
fun interface ReleasableEntry { fun release() }
