// Stand-in for ExoPlayer's RandomTrackSelection: picks one of the definition's tracks at random.
package com.google.android.exoplayer2.trackselection

import java.util.Random

class RandomTrackSelection(@JvmField val definition: ExoTrackSelection.Definition, random: Random) : ExoTrackSelection {
    @JvmField val selectedIndex: Int = definition.tracks[random.nextInt(definition.tracks.size)]

    class Factory(@JvmField val random: Random) {
        companion object {
            @JvmStatic
            fun a(factory: Factory, definition: ExoTrackSelection.Definition): ExoTrackSelection =
                RandomTrackSelection(definition, factory.random)
        }
    }
}
