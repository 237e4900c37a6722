// Stand-in for Media3's BasePreloadManager: keeps the preload errors it is told of, with their source.
package androidx.media3.exoplayer.source.preload

import androidx.media3.exoplayer.source.MediaSource

open class BasePreloadManager<T> {
    @JvmField val errors = ArrayList<Pair<PreloadException?, MediaSource?>>()

    companion object {
        @JvmStatic
        fun notifyError(manager: BasePreloadManager<*>?, error: PreloadException?, source: MediaSource?) {
            // Only records the pair; Media3 reports the error to its listeners.
            manager!!.errors.add(error to source)
        }
    }
}
