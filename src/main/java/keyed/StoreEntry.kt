package keyed

/** A value found in a [KeyedStore], with its size in bytes. */
class StoreEntry(@JvmField val value: Any?, @JvmField val size: Long)
