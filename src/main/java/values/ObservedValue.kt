package values

/** One value delivered to data observers. */
class ObservedValue(@JvmField val value: Any?)
