// Stand-in for CameraX's video encoder config resolver from a video profile, which R8 moved into
// AppCompat's widget package: the encoder settings for a resolution and frame rate, scaled from
// the camera's profile.
package androidx.appcompat.widget

import android.util.Range
import android.util.Size
import cameraimpl.VideoProfileInfo
import encoder.DynamicRangeFormat
import encoder.PipelineResult

class ProfiledPipeline(
    config: Any?,
    @JvmField val surfaceProcessor: Any?,
    profileSpec: Any?,
    @JvmField val resolution: Any?,
    @JvmField val videoProfile: Any,
    @JvmField val dynamicRange: Any?,
    @JvmField val fpsRange: Any?,
) : java.util.function.Supplier<PipelineResult> {
    /**
     * The profile's bitrate scales with the pixel count and the frame rate asked for; the frame
     * rate is the top of [fpsRange], or the profile's own when no range is set.
     */
    override fun get(): PipelineResult {
        val profile = videoProfile as VideoProfileInfo
        val size = resolution as Size
        @Suppress("UNCHECKED_CAST")
        val frameRate = (fpsRange as Range<Int>?)?.upper ?: profile.frameRate
        // Here config and profileSpec go unused and the bitrate is not clamped, while CameraX's
        // resolver clamps it to the spec's bitrate range.
        val bitrate = profile.bitrate.toDouble() *
            (size.width.toDouble() * size.height / (profile.width.toDouble() * profile.height)) *
            (frameRate.toDouble() / profile.frameRate)
        return PipelineResult(
            surfaceProcessor, bitrate.toInt(), profile, null, frameRate, DynamicRangeFormat.of(dynamicRange),
            profile.mediaType, frameRate, profile.profile, -1,
        )
    }
}
