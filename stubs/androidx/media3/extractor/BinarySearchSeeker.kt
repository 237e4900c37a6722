// Stand-in for Media3's BinarySearchSeeker.
package androidx.media3.extractor

/**
 * Only the converter interface; Media3's BinarySearchSeeker also performs seeks.
 */
class BinarySearchSeeker private constructor() {
    fun interface SeekTimestampConverter {
        fun timeUsToTargetTime(timeUs: Long): Long
    }
}
