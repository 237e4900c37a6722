// Stand-in for Media3's TrackSelectionUtil.
package androidx.media3.exoplayer.trackselection

/**
 * Holds only the factory interface; Media3's TrackSelectionUtil also has static helpers.
 */
class TrackSelectionUtil private constructor() {
    fun interface AdaptiveTrackSelectionFactory {
        fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection
    }
}
