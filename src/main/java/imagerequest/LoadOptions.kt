package imagerequest

import android.content.Context
import imageloading.ExtrasMap
import sizing.TargetSize

/** The options a decode runs with, resolved from a [LoadRequest]. */
class LoadOptions(
    @JvmField val context: Context,
    @JvmField val size: TargetSize,
    @JvmField val scale: Any?,
    @JvmField val precision: Any?,
    @JvmField val diskCacheKey: String?,
    @JvmField val fileSystem: Any?,
    @JvmField val memoryCachePolicy: Any?,
    @JvmField val diskCachePolicy: Any?,
    @JvmField val networkCachePolicy: Any?,
    @JvmField val extras: ExtrasMap,
)
