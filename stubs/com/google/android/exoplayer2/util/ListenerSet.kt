// Stand-in for ExoPlayer's ListenerSet: the per-listener event callbacks it runs.
package com.google.android.exoplayer2.util

class ListenerSet private constructor() {
    fun interface Event<T> {
        fun invoke(listener: T)
    }

    fun interface IterationFinishedEvent<T> {
        fun invoke(listener: T, flags: FlagSet)
    }
}
