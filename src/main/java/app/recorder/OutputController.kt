package app.recorder

/** Ends the output of a recording. */
fun interface OutputController { fun finish() }
