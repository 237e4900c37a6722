/*
 * Keeps the completer for the next frame in an AtomicReference, so threads can set and read it
 * without a lock.
 */
package preview

import androidx.concurrent.futures.k_2
import java.util.concurrent.atomic.AtomicReference

/** A texture preview; the completer waiting for its next frame is kept for the frame that completes it. */
class TexturePreview {
    @JvmField val nextFrameCompleter = AtomicReference<k_2?>()
}
