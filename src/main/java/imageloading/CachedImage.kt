package imageloading

/** An image kept by the memory caches. */
interface CachedImage
