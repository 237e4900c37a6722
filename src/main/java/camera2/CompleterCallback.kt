/*
 * Passes each result given to onCaptureCompleted on to the completer it was built with.
 */
package camera2

import androidx.concurrent.futures.k_2

/** A still-capture callback that settles [completer] when the capture ends. [kind] tells its creators apart. */
class CompleterCallback(private val completer: k_2, kind: Int) {
    fun onCaptureCompleted(result: Any?) { completer.b(result) }
}
