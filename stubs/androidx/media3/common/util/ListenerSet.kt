// Stand-in for Media3's ListenerSet: the per-listener event callbacks it runs.
package androidx.media3.common.util

import androidx.media3.common.FlagSet

class ListenerSet private constructor() {
    fun interface Event<T> {
        fun invoke(listener: T)
    }

    fun interface IterationFinishedEvent<T> {
        fun invoke(listener: T, flags: FlagSet)
    }
}
