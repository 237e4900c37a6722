/*
 * Output surface that marks itself closed only once.
 */
package processing

import androidx.concurrent.futures.k_2

/** An output surface; [closeCompleter] settles its close future once it is closed. */
class SurfaceOutputImpl : SurfaceOutput {
    @JvmField var closeCompleter: k_2? = null
    @JvmField var closed = false

    fun close() {
        // Only the first close sets closed and calls the completer's b with null; later calls do
        // nothing.
        if (!closed) {
            closed = true
            closeCompleter?.b(null)
        }
    }
}
