package app.session

/** A session with the dispatcher its work is posted to. */
class ServiceSession(@JvmField val dispatcher: Any?)
