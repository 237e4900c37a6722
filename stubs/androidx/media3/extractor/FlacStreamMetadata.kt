// Stand-in for Media3's FlacStreamMetadata: sample rate and sample count of a FLAC stream.
package androidx.media3.extractor

/**
 * Keeps only rate and count; Media3's metadata also has block and frame sizes, channels and bits
 * per sample.
 */
class FlacStreamMetadata(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long) {
    /** The sample playing at [timeUs], kept within the stream. */
    fun getSampleNumber(timeUs: Long): Long = (timeUs * sampleRate / 1_000_000L).coerceIn(0L, maxOf(0L, totalSamples - 1))
}
