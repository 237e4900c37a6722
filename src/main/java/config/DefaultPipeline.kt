/*
 * Builds the fallback encoder settings for one resolution and frame rate in get, using the fields
 * set at construction.
 */
package config

import android.util.Range
import android.util.Size
import encoder.DynamicRangeFormat
import encoder.PipelineResult
import java.util.function.Supplier

/**
 * The video encoder settings when no encoder profile fits: the bitrate is scaled from 14 Mbit/s
 * at 1280x720 and 30 fps to [resolution] and the frame rate asked for.
 */
class DefaultPipeline(
    @JvmField val config: Any?,
    @JvmField val surfaceProcessor: Any?,
    profileSpec: Any?,
    @JvmField val resolution: Any?,
    @JvmField val dynamicRange: Any?,
    @JvmField val fpsRange: Any?,
) : Supplier<PipelineResult> {
    override fun get(): PipelineResult {
        val size = resolution as Size
        // The top of the requested range, or 30 fps when none is set.
        @Suppress("UNCHECKED_CAST")
        val frameRate = (fpsRange as Range<Int>?)?.upper?.takeIf { it > 0 } ?: BASE_FRAME_RATE
        // Example: 1920x1080 is 2.25 times 1280x720, so at 30 fps the bitrate is 31,500,000 and at
        // 60 fps it is 63,000,000. toInt drops any fraction.
        val bitrate = BASE_BITRATE.toDouble() * (size.width.toDouble() * size.height / (1280.0 * 720)) * (frameRate.toDouble() / BASE_FRAME_RATE)
        return PipelineResult(
            surfaceProcessor, bitrate.toInt(), null, null, frameRate, DynamicRangeFormat.of(dynamicRange),
            config as String?, frameRate, -1, -1,
        )
    }

    private companion object {
        const val BASE_BITRATE = 14_000_000
        const val BASE_FRAME_RATE = 30
    }
}
