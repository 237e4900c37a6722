// Stand-in for ExoPlayer's TrackSelectionUtil.
package com.google.android.exoplayer2.trackselection

class TrackSelectionUtil private constructor() {
    fun interface AdaptiveTrackSelectionFactory {
        fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection
    }
}
