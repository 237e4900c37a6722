package imagerequest

import android.content.Context
import imageloading.ExtrasMap

/** An image request: where the image goes, its cache policies and its extras over the defaults. */
class LoadRequest(
    @JvmField val context: Context,
    @JvmField val scale: Any?,
    @JvmField val precision: Any?,
    @JvmField val fileSystem: Any?,
    @JvmField val memoryCachePolicy: Any?,
    @JvmField val diskCachePolicy: Any?,
    @JvmField val networkCachePolicy: Any?,
    @JvmField val extras: ExtrasMap,
    @JvmField val defaults: Defaults,
) {
    /** The loader-wide defaults a request falls back on. */
    class Defaults(@JvmField val extras: ExtrasMap)
}
