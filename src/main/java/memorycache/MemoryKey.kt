package memorycache

/** Key of a memory-cached image: the request key and the extras that change the result. */
data class MemoryKey(@JvmField val key: String, @JvmField val extras: Map<String, String> = emptyMap())
