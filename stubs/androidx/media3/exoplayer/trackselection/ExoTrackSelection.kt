// Stand-in for Media3's ExoTrackSelection: a selection made from a definition's tracks.
package androidx.media3.exoplayer.trackselection

import androidx.media3.common.TrackGroup

interface ExoTrackSelection {
    class Definition(@JvmField val group: TrackGroup, @JvmField val tracks: IntArray)
}
