package camera2

import androidx.concurrent.futures.k_2

/** A still-capture callback that settles [completer] when the capture ends. [kind] tells its creators apart. */
class CompleterCallback(@JvmField val completer: k_2, @JvmField val kind: Int) {
    fun onCaptureCompleted(result: Any?) { completer.b(result) }

    fun onCaptureFailed(error: Throwable) { completer.c(error) }
}
