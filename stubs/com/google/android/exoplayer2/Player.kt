// Stand-in for ExoPlayer's Player: the listener calls this app makes.
package com.google.android.exoplayer2

import com.google.android.exoplayer2.util.FlagSet

interface Player {
    interface Listener {
        fun onRenderedFirstFrame()
        fun onEvents(player: Player, events: FlagSet)
    }

    class Commands
}
