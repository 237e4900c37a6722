/*
 * Holds the writer that images go to, a lock object, and the closed and timestamp-override state
 * kept beside it.
 */
package imagewriter

import android.media.ImageWriter

/** Forwards reader images to [imageWriter], optionally stamping them with [timestampNs] (-1: none). */
class ImageForwarder(@JvmField val imageWriter: ImageWriter) {
    @JvmField val lock = Any()
    @JvmField var closed = false
    @JvmField var overrideTimestamp = false
    @JvmField var timestampNs = -1L
}
