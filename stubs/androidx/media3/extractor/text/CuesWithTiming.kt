// Stand-in for Media3's CuesWithTiming: cues with their start and duration.
package androidx.media3.extractor.text

/**
 * Keeps no fields, unlike Media3, which exposes cues, startTimeUs, durationUs and endTimeUs.
 */
class CuesWithTiming(cues: List<Any?>, startTimeUs: Long, durationUs: Long)
