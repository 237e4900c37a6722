// Stand-in for Media3's DefaultTrackSelector: one TrackInfo per track of a group, with its support flags.
package androidx.media3.exoplayer.trackselection

import androidx.media3.common.TrackGroup

class DefaultTrackSelector private constructor() {
    class Parameters

    class TrackInfo(@JvmField val rendererIndex: Int, @JvmField val group: TrackGroup, @JvmField val trackIndex: Int, @JvmField val support: Int) {
        fun interface Factory {
            fun create(rendererIndex: Int, group: TrackGroup, support: IntArray): List<Any?>?
        }
    }

    companion object {
        @JvmStatic
        fun b(parameters: Parameters, rendererIndex: Int, group: TrackGroup, support: IntArray): List<Any?> =
            List(group.length) { TrackInfo(rendererIndex, group, it, support[it]) }
    }
}
