// Stand-in for Media3's Player: the listener calls this app makes.
package androidx.media3.common

interface Player {
    interface Listener {
        fun onRenderedFirstFrame()
        fun onEvents(player: Player, events: FlagSet)
    }

    class Commands
}
