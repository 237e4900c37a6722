// Stand-in for ExoPlayer's RandomTrackSelection: the selection its factory makes for a definition.
package com.google.android.exoplayer2.trackselection

class RandomTrackSelection(@JvmField val definition: ExoTrackSelection.Definition) : ExoTrackSelection {
    class Factory {
        companion object {
            @JvmStatic
            fun a(factory: Factory, definition: ExoTrackSelection.Definition): ExoTrackSelection = RandomTrackSelection(definition)
        }
    }
}
