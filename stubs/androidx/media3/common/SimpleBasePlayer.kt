// Stand-in for Media3's SimpleBasePlayer: tells a listener which events one update raised.
package androidx.media3.common

open class SimpleBasePlayer : Player {
    companion object {
        @JvmStatic
        fun s(player: SimpleBasePlayer, listener: Player.Listener, flags: FlagSet) = listener.onEvents(player, flags)
    }
}
