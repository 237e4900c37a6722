/*
 * Frame layout that holds a player's output and records the last requested seek position.
 */
package player

import android.content.Context
import android.widget.FrameLayout

/** The view that shows a video player's output. */
open class VideoPlayerView(context: Context) : FrameLayout(context) {
    // Where the player was last asked to be, in milliseconds.
    @JvmField var seekPositionMs = 0L

    fun seekTo(positionMs: Long) {
        // Only records the position here.
        seekPositionMs = positionMs
    }
}
