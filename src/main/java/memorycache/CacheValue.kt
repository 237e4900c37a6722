package memorycache

import imageloading.CachedImage

/** An image found in a memory cache, with its extras. */
class CacheValue(@JvmField val image: CachedImage?, @JvmField val extras: Map<*, *>?)
