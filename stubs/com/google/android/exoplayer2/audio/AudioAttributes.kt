// Stand-in for ExoPlayer's AudioAttributes: content type, flags and usage, restored from a Bundle.
package com.google.android.exoplayer2.audio

import android.os.Bundle
import com.google.android.exoplayer2.Bundleable

class AudioAttributes(contentType: Int, flags: Int, @JvmField val usage: Int) : Bundleable {
    companion object {
        @JvmStatic
        fun a(bundle: Bundle): AudioAttributes =
            AudioAttributes(bundle.getInt("contentType", 0), bundle.getInt("flags", 0), bundle.getInt("usage", 1))
    }
}
