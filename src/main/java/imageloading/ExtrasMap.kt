package imageloading

/** Extra request values by key; a missing key means the key's default. */
class ExtrasMap(@JvmField val values: Map<*, *>)
