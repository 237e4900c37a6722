/*
 * Pairs a writer, replaceable or clearable to null, with an active flag that starts true.
 */
package reprocess

import android.media.ImageWriter
import java.util.concurrent.atomic.AtomicBoolean

/** The image writer of a reprocessing session, with whether it is still active. */
class ImageWriterHolder(@JvmField var imageWriter: ImageWriter?) {
    @JvmField val active = AtomicBoolean(true)
}
