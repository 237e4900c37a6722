// Stand-in for ExoPlayer's VideoFrameReleaseHelper: keeps the default display it is told of.
package com.google.android.exoplayer2.video

import android.view.Display

class VideoFrameReleaseHelper {
    @JvmField var display: Display? = null

    class DisplayHelper private constructor() {
        fun interface Listener {
            fun onDefaultDisplayChanged(display: Display?)
        }
    }

    companion object {
        @JvmStatic
        fun a(helper: VideoFrameReleaseHelper, display: Display?) {
            helper.display = display
        }
    }
}
