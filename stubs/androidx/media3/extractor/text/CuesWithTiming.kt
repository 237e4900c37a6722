// Stand-in for Media3's CuesWithTiming: cues with their start and duration.
package androidx.media3.extractor.text

class CuesWithTiming(@JvmField val cues: List<Any?>, @JvmField val startTimeUs: Long, @JvmField val durationUs: Long)
