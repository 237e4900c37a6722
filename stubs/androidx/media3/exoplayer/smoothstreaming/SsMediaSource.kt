// Stand-in for Media3's SsMediaSource: counts the manifest loads it is asked for.
package androidx.media3.exoplayer.smoothstreaming

import androidx.media3.exoplayer.source.MediaSource

class SsMediaSource : MediaSource {
    @JvmField var manifestLoads = 0

    companion object {
        @JvmStatic
        fun a(source: SsMediaSource) {
            source.manifestLoads++
        }
    }
}
