// Stand-in for ExoPlayer's FlacStreamMetadata: sample rate and sample count of a FLAC stream.
package com.google.android.exoplayer2.extractor

class FlacStreamMetadata(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long) {
    /** The sample playing at [timeUs], kept within the stream. */
    fun getSampleNumber(timeUs: Long): Long = (timeUs * sampleRate / 1_000_000L).coerceIn(0L, maxOf(0L, totalSamples - 1))
}
