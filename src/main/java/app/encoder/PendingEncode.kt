package app.encoder

/** An encode still running; [completer] settles its future when it ends. */
class PendingEncode(@JvmField val completer: Any?)
