package keyed

/** Key of a [KeyedStore] entry. */
data class StoreKey(@JvmField val key: String)
