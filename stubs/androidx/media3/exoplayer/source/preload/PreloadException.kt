// Stand-in for Media3's PreloadException.
package androidx.media3.exoplayer.source.preload

/**
 * Carries no media item, unlike Media3's PreloadException.
 */
class PreloadException(message: String?, cause: Throwable?) : Exception(message, cause)
