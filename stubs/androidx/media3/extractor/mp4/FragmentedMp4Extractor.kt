// Stand-in for Media3's FragmentedMp4Extractor: keeps the SEI samples handed to it, with their times.
package androidx.media3.extractor.mp4

import androidx.media3.common.util.ParsableByteArray

class FragmentedMp4Extractor {
    @JvmField val seiSamples = ArrayList<Pair<Long, ParsableByteArray>>()

    companion object {
        @JvmStatic
        fun c(extractor: FragmentedMp4Extractor, presentationTimeUs: Long, data: ParsableByteArray) {
            extractor.seiSamples.add(presentationTimeUs to data)
        }
    }
}
