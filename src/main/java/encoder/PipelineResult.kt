/*
 * A PipelineResult is an immutable bundle of resolved encoder settings; a PipelineResultBuilder
 * has mutable fields that start at null or 0, and build() passes them to the constructor in
 * declaration order.
 */
package encoder

/** The encoder settings a pipeline resolved; [PipelineResultBuilder] makes changed copies. */
class PipelineResult(
    @JvmField val surfaceSet: Any?,
    @JvmField val bitrate: Int,
    @JvmField val videoProfile: Any?,
    @JvmField val colorSpace: Any?,
    @JvmField val fps: Int,
    @JvmField val dynamicRange: DynamicRangeFormat?,
    @JvmField val format: String?,
    @JvmField val frameRate: Int,
    @JvmField val profile: Int,
    @JvmField val level: Int,
)

class PipelineResultBuilder {
    @JvmField var surfaceSet: Any? = null
    @JvmField var bitrate = 0
    @JvmField var videoProfile: Any? = null
    @JvmField var colorSpace: Any? = null
    @JvmField var fps = 0
    @JvmField var dynamicRange: DynamicRangeFormat? = null
    @JvmField var format: String? = null
    @JvmField var frameRate = 0
    @JvmField var profile = 0
    @JvmField var level = 0

    /**
     * Each call makes a new instance, so later changes to the builder leave results already built
     * untouched.
     */
    fun build() = PipelineResult(surfaceSet, bitrate, videoProfile, colorSpace, fps, dynamicRange, format, frameRate, profile, level)
}
