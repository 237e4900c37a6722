// Stand-in for ExoPlayer's BinarySearchSeeker.
package com.google.android.exoplayer2.extractor

class BinarySearchSeeker private constructor() {
    fun interface SeekTimestampConverter {
        fun timeUsToTargetTime(timeUs: Long): Long
    }
}
