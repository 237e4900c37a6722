package keys

/** Names a resource to load. */
data class ResourceKey(@JvmField val name: String)
