package app.react

/** An event for JavaScript, waiting until a handler for [key] can take it. */
class QueuedEvent(@JvmField val key: String, @JvmField val payload: Any?)
