// Stand-in for Media3's SubtitleExtractor: keeps the cues handed to it.
package androidx.media3.extractor.text

class SubtitleExtractor {
    @JvmField val cues = ArrayList<CuesWithTiming>()

    companion object {
        @JvmStatic
        fun a(extractor: SubtitleExtractor, cues: CuesWithTiming) {
            extractor.cues.add(cues)
        }
    }
}
