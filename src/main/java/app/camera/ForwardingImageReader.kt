/*
 * Wraps an event source; closeReader simply closes that source.
 */
package app.camera

/** An image reader whose images are forwarded to an image writer; closing stops the reader. */
class ForwardingImageReader(@JvmField val reader: app.config.EventSource) {
    fun closeReader() = reader.close()
}
