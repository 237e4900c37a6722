// Stand-in for Media3's RandomTrackSelection: the selection its factory makes for a definition.
package androidx.media3.exoplayer.trackselection

class RandomTrackSelection(@JvmField val definition: ExoTrackSelection.Definition) : ExoTrackSelection {
    class Factory {
        companion object {
            @JvmStatic
            fun a(factory: Factory, definition: ExoTrackSelection.Definition): ExoTrackSelection = RandomTrackSelection(definition)
        }
    }
}
