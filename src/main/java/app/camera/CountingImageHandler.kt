/*
 * Forwards each reader unchanged to handler. imageCount is not changed here; lock is for the
 * callers that update it.
 */
package app.camera

/** Counts the images it is told of and hands each reader to [handler]. */
class CountingImageHandler(@JvmField val handler: cameracore.ImageAvailableListener) {
    @JvmField val lock = Any()
    @JvmField var imageCount = 0

    fun handleImage(reader: cameracore.ImageReaderProxy) = handler.onImageAvailable(reader)
}
