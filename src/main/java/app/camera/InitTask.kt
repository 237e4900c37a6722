/*
 * Each retry is a fresh InitTask that keeps the same runtime, completer and start time, so the 2.5
 * s limit spans all attempts. The completer is called on success or on the final access failure.
 */
package app.camera

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.camera.camera2.internal.Camera2CameraImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import compat.CameraAccessCompatException
import compat.CameraManagerWrapper
import java.util.concurrent.Executor

/**
 * Initialises [runtime]: reads the platform's camera ids into its cache, puts a camera for each
 * into its repository, then completes. A failed read is retried after the default delay until
 * 2.5 s have passed since [startTime].
 */
class InitTask(
    private val runtime: CameraRuntime,
    private val context: Context,
    private val executor: Executor,
    private val attempt: Int,
    private val completer: CallbackToFutureAdapter.Completer<*>,
    private val startTime: Long,
) : Runnable {
    override fun run() {
        try {
            // Falls back to the given context when it has no application context.
            runtime.context = context.applicationContext ?: context
            val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val ids = CameraManagerWrapper(manager).getCameraIdList()
            synchronized(runtime.cache.lock) {
                // An id already in idSet is not added twice, and the counter rises once per
                // successful read.
                runtime.cache.idSet.addAll(ids)
                runtime.cache.counter++
            }
            // One camera for each id; shutdown releases them.
            synchronized(runtime.cameraRepository.lock) {
                // A repeated id replaces its camera in the map.
                ids.forEach { runtime.cameraRepository.cameras[it] = Camera2CameraImpl(it) }
            }
            completer.b(null)
        } catch (e: CameraAccessCompatException) {
            val retry = RetryPolicy.DEFAULT_RETRY
            // The next try must be due before 2.5 s. For a 500 ms delay at 2200 ms elapsed, 2700
            // is not below 2500, so the failure is reported instead.
            if (!runtime.initTracker.cancelled && SystemClock.elapsedRealtime() - startTime + retry.mDelayMillis < 2500L) {
                // The main-thread handler only supplies the delay; the retry itself runs on
                // executor.
                Handler(Looper.getMainLooper()).postDelayed({
                    executor.execute(InitTask(runtime, context, executor, attempt + 1, completer, startTime))
                }, retry.mDelayMillis)
            } else {
                completer.c(InitializationException(e))
            }
        }
    }
}
