// Stand-in for react-native-video's VideoManagerModule: commands JavaScript sends to a player view.
package com.brentvatne.react

import com.facebook.react.bridge.ReadableMap
import player.VideoPlayerView

class VideoManagerModule {
    companion object {
        /** seek: a command with a "time" in seconds moves the player there; one without is ignored. */
        @JvmStatic fun b(info: ReadableMap, module: VideoManagerModule, view: VideoPlayerView) {
            if (!info.hasKey("time")) return
            view.seekTo(Math.round(info.getDouble("time") * 1000.0))
        }
    }
}
