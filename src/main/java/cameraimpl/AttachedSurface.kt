package cameraimpl

import android.util.Range
import android.util.Size

/** An already attached surface, as stream spec suggestion takes it into account. */
class AttachedSurface(
    @JvmField val surfaceSpec: Any?, @JvmField val inputFormat: Int, @JvmField val resolution: Size,
    @JvmField val dynamicRange: Any?, @JvmField val captureTypes: List<*>, @JvmField val implementationOptions: Any?,
    occupancyPriority: Int, @JvmField val frameRate: Range<*>, strictFrameRate: Boolean,
)
