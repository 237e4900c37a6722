package memorycache

import imageloading.CachedImage

/** A strongly cached image with its extras and size in bytes. */
class SizedValue(@JvmField val image: CachedImage?, @JvmField val extras: Map<*, *>?, @JvmField val sizeBytes: Long)
