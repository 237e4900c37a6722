package imageloading

/** The image loader that request options are made for. */
interface ImageLoaderCore
