/*
 * Wraps an image with its own size and info, and passes media access and close to the wrapped
 * image.
 */
package cameracore

import android.util.Size
import app.camera.ImageProxy
import streamspec.CaptureResultImageInfo

/** An image given its own size and capture info; closing closes the image it wraps. */
class SettableImage(private val image: ImageProxy, size: Size, private val info: CaptureResultImageInfo) : ImageProxy {
    /**
     * Fixed from size at construction, whatever size the wrapped image reports.
     */
    override val width = size.width
    override val height = size.height

    override fun getImageInfo() = info

    override fun mediaImage() = image.mediaImage()

    override fun close() = image.close()
}
