package groups

/** A set of features resolved together. */
data class FeatureGroup(@JvmField val features: Set<Any?>)
