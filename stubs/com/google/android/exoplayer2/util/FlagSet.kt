// Stand-in for ExoPlayer's FlagSet: the event flags of one listener iteration.
package com.google.android.exoplayer2.util

class FlagSet(@JvmField val flags: IntArray) {
    fun contains(flag: Int): Boolean = flag in flags
}
