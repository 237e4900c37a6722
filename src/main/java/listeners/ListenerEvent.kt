package listeners

/** An event handed to the listeners of a [ListenerRegistry]. */
class ListenerEvent(@JvmField val name: String, @JvmField val data: Any?)
