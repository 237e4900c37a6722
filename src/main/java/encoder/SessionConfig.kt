/*
 * Holds one encoder's mutable state and sends its events out through executors. New input surfaces
 * go to surfaceListener on surfaceExecutor. Errors pass through reportError's state switch to
 * notifyError, which posts an EncodeFailure on the listener executor. Buffers and completers are
 * kept in insertion-ordered sets.
 */
package encoder

import android.util.Log
import android.view.Surface
import app.callback.DispatchRunnable
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/** Source of the time stamped on input buffers. */
fun interface Clock { fun now(): Long }

/**
 * The state of one encoder: its input buffers, the completers waiting for a buffer, and the
 * listener that hears its errors. [state] counts from 1, so ordinal = state - 1: 1 configured,
 * 2 started, 3 paused, 4 stopping, 5 pending start, 6 pending start paused, 7 pending release,
 * 8 error, 9 released.
 */
class SessionConfig(
    @JvmField val tag: String,
    @JvmField val isVideo: Boolean,
    @JvmField val config: Any?,
    @JvmField val executor: Executor,
    @JvmField var listener: EncoderListener,
    @JvmField var listenerExecutor: Executor,
    @JvmField val clock: Clock,
) {
    @JvmField var state = 1
    @JvmField val lock = Any()
    @JvmField val inputBuffers = LinkedHashSet<InputBuffer?>()
    @JvmField val acquisitionCompleters = LinkedHashSet<androidx.concurrent.futures.k_2?>()
    // Hears each new input surface of the codec, on its executor.
    @JvmField var surfaceListener: SurfaceListener? = null
    @JvmField var surfaceExecutor: Executor? = null

    /** The codec made a new input surface; the surface listener hears of it on its executor. */
    fun onInputSurface(surface: Surface) {
        val target = surfaceListener ?: return
        // surfaceExecutor must be set whenever surfaceListener is, or the !! throws;
        // VideoEncoderSession.configure sets both.
        surfaceExecutor!!.execute(DispatchRunnable(target, surface, 11))
    }

    // A video encoder records a time lapse when it captures at another rate than it plays.
    fun hasTimeLapse(): Boolean {
        // This works only for a session made with an EncoderConfig; any other config makes the
        // cast throw. Example: captureFps 30 with frameRate 30 gives false.
        val encoderConfig = config as EncoderConfig
        return encoderConfig.captureFps != encoderConfig.frameRate
    }

    /**
     * A configured encoder only reports; a running one moves to error first; a second error is
     * only logged, and a released encoder ignores it.
     */
    fun reportError(error: Int, message: String?, cause: Throwable?) {
        // Example: state 3 (paused) gives 2, so the encoder moves to 8 and reports; state 8 gives
        // 7 and only logs; state 9 matches no branch and does nothing.
        when (state - 1) {
            0 -> notifyError(error, message, cause)
            in 1..6 -> {
                state = 8
                notifyError(error, message, cause)
            }
            7 -> Log.w(tag, "Get more than one error: $message($error)", cause)
        }
    }

    private fun notifyError(error: Int, message: String?, cause: Throwable?) {
        val target: EncoderListener
        val targetExecutor: Executor
        // Listener and executor are read together as one pair under lock; the post itself happens
        // outside the lock.
        synchronized(lock) {
            target = listener
            targetExecutor = listenerExecutor
        }
        try {
            targetExecutor.execute(DispatchRunnable(target, EncodeFailure(error, message, cause), 10))
        } catch (e: RejectedExecutionException) {
            Log.e(tag, "Unable to post to the supplied executor.", e)
        }
    }
}
