package app.cameracore

/** One value of an observable camera state. */
class StateValue(@JvmField val value: Any?)
