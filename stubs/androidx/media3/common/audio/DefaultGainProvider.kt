// Stand-in for Media3's DefaultGainProvider: gain curves over a fade of endDurationUs.
package androidx.media3.common.audio

import kotlin.math.sin

class DefaultGainProvider private constructor() {
    fun interface FadeProvider {
        fun getGainFactorAt(durationUs: Long, endDurationUs: Long): Float
    }

    companion object {
        private fun progress(durationUs: Long, endDurationUs: Long): Float =
            if (endDurationUs <= 0) 1f else (durationUs.toFloat() / endDurationUs).coerceIn(0f, 1f)

        // Full gain throughout.
        @JvmStatic fun a(durationUs: Long, endDurationUs: Long): Float = 1f

        // Linear fade in.
        @JvmStatic fun b(durationUs: Long, endDurationUs: Long): Float = progress(durationUs, endDurationUs)

        // Linear fade out.
        @JvmStatic fun c(durationUs: Long, endDurationUs: Long): Float = 1f - progress(durationUs, endDurationUs)

        // Equal-power fade in.
        @JvmStatic fun d(durationUs: Long, endDurationUs: Long): Float =
            sin(progress(durationUs, endDurationUs) * Math.PI / 2).toFloat()
    }
}
