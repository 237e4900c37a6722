/*
 * Tracks which player a video view was prepared with and whether an error occurred.
 */
package player

import media.Player

/** A video view's request for a player: which player it was prepared with, and whether that failed. */
class ModuleRequest(@JvmField val callbacks: PlayerCallbacks) {
    @JvmField var isPrepared = false
    @JvmField var currentPlayer: Player? = null
    @JvmField var errorOccurred = false

    /** Prepares [player] and makes it the current one. */
    fun prepare(player: Player?) {
        // A null player throws here before any state changes, so isPrepared stays false.
        player!!.prepare()
        currentPlayer = player
        isPrepared = true
    }
}
