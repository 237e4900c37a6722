/*
 * A closeable camera image; mediaImage returns null when no platform image backs it.
 */
package app.camera

import streamspec.CaptureResultImageInfo

/** A camera image: its size, capture info and the platform image behind it, if any. */
interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    fun getImageInfo(): CaptureResultImageInfo
    fun mediaImage(): android.media.Image?
}
