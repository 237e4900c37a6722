/*
 * Reads the stream-update tag from each completed capture's tag bundle and, on the first match
 * with the completer's hash code, posts its own removal to the main looper.
 */
package video

import android.os.Handler
import android.os.Looper
import androidx.concurrent.futures.k_2
import app.camera.DispatchRunnable
import recorder.SurfaceUpdate
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Settles [completer] with the first capture result tagged with its hash code, the sign that the
 * stream update reached the camera, and then takes itself off [sessionBuilder] on the main thread.
 */
class StreamUpdateCallback(
    @JvmField val cancelled: AtomicBoolean,
    @JvmField val completer: k_2,
    @JvmField val sessionBuilder: Any?,
) : SurfaceUpdate() {
    private val seen = AtomicBoolean(false)

    // result is the tag bundle of the completed capture.
    override fun onCaptureCompleted(result: Any?) {
        // A result that is not a TagBundle, or lacks the key, yields null and never matches.
        val tag = (result as? cameracore.TagBundle)?.tags?.get("androidx.camera.video.VideoCapture.streamUpdate")
        // seen lets the removal be posted at most once, even if later captures match too.
        if (tag == completer.hashCode() && completer.b(null) && !seen.getAndSet(true)) {
            Handler(Looper.getMainLooper()).post(DispatchRunnable(cancelled, sessionBuilder, this, 13))
        }
    }
}
