package cameraimpl

/** A set of options by key. */
open class Config(@JvmField val options: Map<String, Any?>)
