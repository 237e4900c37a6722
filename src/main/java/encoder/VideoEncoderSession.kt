/*
 * Sets up one video encoder and its input surface. configure builds the encoder from the factory
 * and registers onSurfaceUpdate. onSurfaceUpdate acts only in state 2: it hands the surface to the
 * pending request and moves the state to 4. abort moves any earlier state to 5.
 */
package encoder

import android.util.Log
import android.view.Surface
import app.bridge.ForwardingConsumer
import app.camera.PendingSurfaceRequest
import androidx.concurrent.futures.k_2
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

/**
 * One configured video encoder and the surface it takes frames from. [state] counts from 1:
 * 1 not initialized, 2 initializing, 3 pending release, 4 ready, 5 released.
 */
class VideoEncoderSession(
    @JvmField val encoderFactory: Any?,
    @JvmField val executor: Executor,
    @JvmField val sourceContext: Any?,
) {
    @JvmField var state = 1
    @JvmField var surfaceRequest: Any? = null
    @JvmField var startFuture: ListenableFuture<*>? = null
    @JvmField var stopFuture: ListenableFuture<*>? = null
    // Completes startFuture once the session is released.
    @JvmField var releasedCompleter: k_2? = null
    // Completes stopFuture with the encoder once its surface may be released.
    lateinit var completer: k_2
    @JvmField var surface: Surface? = null
    @JvmField var sessionConfig: SessionConfig? = null
    // Settles the configure future: with the encoder once its surface went to the request.
    @JvmField var configureCompleter: k_2? = null

    /** Makes the encoder for [settings]; its first input surface is provided to [request]. */
    fun configure(request: PendingSurfaceRequest, settings: PipelineResult, completer: k_2) {
        configureCompleter = completer
        // The factory is cast from an untyped field, so anything other than an EncoderFactory
        // throws here.
        val encoder = (encoderFactory as EncoderFactory).createEncoder(executor, settings)
        sessionConfig = encoder
        // Surface updates arrive on this session's executor, the same one the encoder was built
        // with.
        encoder.surfaceExecutor = executor
        encoder.surfaceListener = SurfaceListener { onSurfaceUpdate(request, it) }
    }

    // Only a session still initializing hands the surface out; a request serviced meanwhile
    // gets none and the session ends.
    private fun onSurfaceUpdate(request: PendingSurfaceRequest, surface: Surface?) {
        // Once the first surface has moved the state to 4, every later surface update is ignored.
        if (state != 2) {
            Log.d("VideoEncoderSession", "Surface is updated in state $state. No-op")
            return
        }
        // If the request was already serviced, b is called with null instead of the encoder and
        // the session aborts without providing the surface.
        if (request.isServiced()) {
            configureCompleter?.b(null)
            abort()
            return
        }
        this.surface = surface
        request.provideSurface(surface, executor, ForwardingConsumer(this, 3))
        // The state is already 4 by the time b receives the encoder.
        state = 4
        configureCompleter?.b(sessionConfig)
    }

    /** Releases the session at once, whatever it was doing. */
    fun abort() {
        // State 1 only changes state; states 2 to 4 also call releasedCompleter with null and drop
        // the encoder; state 5 just logs. Example: calling abort twice from 4 goes to 5, then only
        // logs.
        when (state) {
            1 -> state = 5
            2, 3, 4 -> {
                state = 5
                releasedCompleter?.b(null)
                sessionConfig = null
            }
            else -> Log.d("VideoEncoderSession", "terminateNow in $state, No-op")
        }
    }

    /**
     * Same as abort, so finishing is also immediate.
     */
    fun finish() = abort()

    override fun toString() = "VideoEncoderSession@${Integer.toHexString(hashCode())}"
}
