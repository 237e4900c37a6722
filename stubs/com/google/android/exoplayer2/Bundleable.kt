// Stand-in for ExoPlayer's Bundleable: a value rebuilt from a Bundle.
package com.google.android.exoplayer2

import android.os.Bundle

interface Bundleable {
    fun interface Creator<T : Bundleable> {
        fun fromBundle(bundle: Bundle): T
    }
}
