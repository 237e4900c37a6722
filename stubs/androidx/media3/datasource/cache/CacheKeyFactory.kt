// Stand-in for Media3's CacheKeyFactory: the key given in the spec, else its URI.
package androidx.media3.datasource.cache

import androidx.media3.datasource.DataSpec

fun interface CacheKeyFactory {
    fun buildCacheKey(dataSpec: DataSpec): String?

    companion object {
        @JvmStatic
        fun c(dataSpec: DataSpec): String = dataSpec.key ?: dataSpec.uri.toString()
    }
}
