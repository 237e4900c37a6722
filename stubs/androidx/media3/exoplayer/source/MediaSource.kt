// Stand-in for Media3's MediaSource.
package androidx.media3.exoplayer.source

/**
 * Declares none of Media3's methods, such as prepareSource or createPeriod.
 */
interface MediaSource
