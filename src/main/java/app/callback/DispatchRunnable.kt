/*
 * Runs one of many small callback tasks, chosen by an integer code, on two stored objects that it
 * casts to whatever types that task needs. Callers pair the objects with a code and hand the
 * instance to an executor or run it directly. Several codes only remove an entry from a
 * collection, and others forward a value to a listener or release resources. Code 8 chains into
 * code 9 by posting a new instance to the encoder listener's executor. A pairing of objects that
 * does not match the code fails with ClassCastException when the task runs.
 */
package app.callback

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.ArrayMap
import android.util.Log
import android.view.Surface
import app.camera.CameraIdentifier
import app.camera.CameraPresenceSource
import app.camera.CameraUnavailableError
import app.camera.ForwardingImageReader
import app.camera.SurfaceRequest
import camera.SerialTaskQueue
import camera2.CameraImplementation
import camera2.CaptureControl
import camera2.CaptureResultListener
import camera2.IntEnums
import camera2.PendingResultListener
import camera2.SessionCallback
import cameraimpl.CaptureCallback
import cameraimpl.DataObserver
import cameraimpl.SurfaceResult
import cameraimpl.SurfaceResultListener
import cameraimpl.UseCaseAttachInfo
import cameramanager.CameraAccessError
import cameramanager.CameraManagerWrapper
import encoder.CodecCallback
import encoder.EncodeFailure
import encoder.EncoderConfig
import encoder.EncoderListener
import encoder.InputBuffer
import encoder.ObserverRegistry
import encoder.SessionConfig
import encoder.SurfaceListener
import fonts.FontRequestCallback
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import logging.Logger2
import reprocess.ImageWriterHolder
import statusbar.StatusBarHelper
import values.ObservedValue
import viewfinder.TextureViewHost
import viewfinder.ViewfinderView

/**
 * Generic dispatch runnable; [dispatchType] selects the task run on the two objects.
 */
class DispatchRunnable(
    @JvmField val leftObject: Any?,
    @JvmField val rightObject: Any?,
    @JvmField val dispatchType: Int,
) : Runnable {

    /**
     * Dispatches on dispatchType; any value outside 0 to 22, negative ones included, falls through
     * to the typeface delivery branch at the end.
     */
    override fun run() {
        when (dispatchType) {
            0 -> {
                val queue = leftObject as SerialTaskQueue
                val task = rightObject as Runnable
                try {
                    // The finally block notifies the queue even when the task throws, and the
                    // exception still propagates to the caller.
                    task.run()
                } finally {
                    queue.onTaskFinished()
                }
            }
            // Removing an absent or null buffer leaves the set as it is.
            1 -> (leftObject as SessionConfig).inputBuffers.remove(rightObject as InputBuffer?)
            2 -> {
                val executor = leftObject as Executor
                val codecCallback = rightObject as CodecCallback
                // Only the task is handed on here; this thread does not run it.
                executor.execute(com.swmansion.rnscreens.a_2(codecCallback, 10))
            }
            3 -> (leftObject as SessionConfig).acquisitionCompleters.remove(rightObject as androidx.concurrent.futures.k_2?)
            4 -> ((leftObject as Map.Entry<*, *>).key as DataObserver).onNewData(rightObject as ObservedValue?)
            5 -> (leftObject as ObserverRegistry).observers.remove(rightObject as DataObserver)
            6 -> (leftObject as DataObserver).onNewData(rightObject as ObservedValue?)
            7 -> {
                val codecException = rightObject as MediaCodec.CodecException
                val codecCallback = leftObject as CodecCallback

                val owner = codecCallback.owner

                // States with ordinals 0, 7 and 8 drop the exception silently, while ordinals 1 to
                // 6 report it with the codec's message as the error text.
                when (IntEnums.ordinalOf(owner.state)) {
                    0, 7, 8 -> Unit
                    1, 2, 3, 4, 5, 6 -> owner.reportError(1, codecException.message, codecException)
                    else -> throw IllegalStateException(
                        "Unknown state: " + com.google.android.gms.internal.mlkit_vision_common.a_2.s(owner.state),
                    )
                }
            }
            8 -> {
                val codecCallback = leftObject as CodecCallback
                val format = rightObject as MediaFormat

                // After a reset, a late format change is only logged and reaches no listener.
                if (!codecCallback.reset) {
                    when (IntEnums.ordinalOf(codecCallback.owner.state)) {
                        0, 7, 8 -> Unit
                        1, 2, 3, 4, 5, 6 -> {
                            val owner = codecCallback.owner
                            // The time-lapse keys are written into the format itself before it is
                            // posted, so the listener sees the capture fps from the encoder
                            // config.
                            if (owner.isVideo && owner.hasTimeLapse()) {
                                format.setInteger("time-lapse-enable", 1)
                                format.setInteger("time-lapse-fps", (codecCallback.owner.config as EncoderConfig).captureFps)
                            }
                            var listener: EncoderListener
                            var executor: Executor
                            // Listener and executor are read together under the owner lock so they
                            // form a matching pair, and the post happens after the lock is
                            // released.
                            synchronized(codecCallback.owner.lock) {
                                listener = codecCallback.owner.listener
                                executor = codecCallback.owner.listenerExecutor
                            }
                            try {
                                // Chains to code 9, so the listener gets the format on its own
                                // executor.
                                executor.execute(DispatchRunnable(listener, format, 9))
                            } catch (e: RejectedExecutionException) {
                                Logger2.error(
                                    codecCallback.owner.tag,
                                    "Unable to post to the supplied executor.",
                                    e,
                                )
                            }
                        }
                        else -> throw IllegalStateException(
                            "Unknown state: " + com.google.android.gms.internal.mlkit_vision_common.a_2.s(codecCallback.owner.state),
                        )
                    }
                } else {
                    Logger2.debug(
                        codecCallback.owner.tag,
                        "Receives onOutputFormatChanged after codec is reset.",
                    )
                }
            }
            9 -> {
                val listener = leftObject as EncoderListener
                val config = com.google.android.exoplayer2.trackselection.SharedCallback((rightObject as MediaFormat), 17)

                listener.onOutputConfigUpdate(config)
            }
            10 -> {
                // Propagate error
                (leftObject as EncoderListener).onEncodeError(rightObject as EncodeFailure?)
            }
            11 -> (leftObject as SurfaceListener).onSurfaceUpdate(rightObject as Surface?)
            12 -> {
                val helper = leftObject as StatusBarHelper

                val statusBarStyle: String? = rightObject as String?
                val insetsController = helper.insetsController()
                if (insetsController != null) {
                    // Only the exact string "dark-content" yields true; null or any other style
                    // yields false.
                    val isDark = statusBarStyle == "dark-content"
                    insetsController.a.q(isDark)
                }
            }
            13 -> {
                val callback = leftObject as androidx.drawerlayout.widget.a_2
                (callback.e as ViewfinderView).surfaceProvider.onSurfaceRequested(rightObject as SurfaceRequest?)
            }
            14 -> {
                val previewView = leftObject as TextureViewHost
                val request = rightObject as SurfaceRequest?

                if (previewView.surfaceRequest != null && previewView.surfaceRequest === request) {
                    previewView.surfaceRequest = null
                    previewView.surfaceFuture = null
                }

                // The pending completion is completed and cleared whether or not the request
                // matched.
                if (previewView.pendingCompletion != null) {
                    previewView.pendingCompletion!!.complete()
                    previewView.pendingCompletion = null
                }
            }
            15 -> {
                val control = leftObject as CaptureControl
                val captureCallback = rightObject as CaptureCallback?

                (control.captureCallbackSet.callbacks as HashSet<Any?>).remove(captureCallback)
                (control.captureCallbackSet.callbackExecutors as ArrayMap<Any?, Any?>).remove(captureCallback)
            }
            16 -> {
                val sessionCallback = leftObject as SessionCallback
                val captureResult = rightObject as TotalCaptureResult?
                val finished = HashSet<CaptureResultListener>()
                // A listener that returns true for a result is collected and removed after the
                // loop, rather than while the same collection is being iterated. For example, with
                // three listeners where only the second returns true, the second alone is removed.
                val listeners = sessionCallback.resultListeners
                for (listener in listeners) {
                    if (listener.onCaptureResult(captureResult)) {
                        finished.add(listener)
                    }
                }
                if (!finished.isEmpty()) {
                    listeners.removeAll(finished)
                }
            }
            17 -> {
                val endCallback = leftObject as SurfaceResultListener
                val result = rightObject as SurfaceResult?
                endCallback.onResult(result)
            }
            18 -> {
                val surface = leftObject as Surface
                val surfaceTexture = rightObject as SurfaceTexture

                // The surface is released before the texture that backs it.
                surface.release()
                surfaceTexture.release()
            }
            19 -> {
                val camera = leftObject as CameraImplementation
                val useCaseId = rightObject as String?
                camera.debugLog("Use case $useCaseId INACTIVE", null)
                val attachInfo = camera.useCaseRegistry.attachInfo as LinkedHashMap<String?, UseCaseAttachInfo>
                // An unknown id changes no entry, but the session config is still updated below.
                if (attachInfo.containsKey(useCaseId)) {
                    val storedInfo = attachInfo[useCaseId]!!
                    storedInfo.active = false
                    // The entry is kept while the use case is still attached, and only one both
                    // inactive and detached is dropped.
                    if (!storedInfo.attached) {
                        attachInfo.remove(useCaseId)
                    }
                }
                camera.updateCaptureSessionConfig()
            }
            20 -> {
                val control = leftObject as CaptureControl
                (control.sessionCallback.resultListeners as HashSet<Any?>).remove(rightObject as PendingResultListener?)
            }
            21 -> {
                val presenceSource = leftObject as CameraPresenceSource
                val completer = rightObject as androidx.concurrent.futures.k_2
                try {
                    val cameraManager = presenceSource.cameraManager as CameraManagerWrapper
                    val cameraIds = cameraManager.getCameraIdList()
                    // Each camera id becomes its own identifier holding a one-element list, so two
                    // ids give two identifiers.
                    val cameras = cameraIds.map { cameraId ->
                        CameraIdentifier(mutableListOf(cameraId), null)
                    }
                    Log.d(
                        "Camera2PresenceSrc",
                        "[FetchData] Refreshed camera list: " +
                            cameras.joinToString(),
                    )
                    // presenceSource is updated before completer is resolved, on both the success
                    // and the failure path.
                    presenceSource.updateCameras(cameras, null)
                    completer.b(cameras)
                } catch (e: CameraAccessError) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e)
                    // On failure, presenceSource receives a null list along with the wrapped error.
                    val exception = CameraUnavailableError(e)
                    presenceSource.updateCameras(null, exception)
                    completer.c(exception)
                }
            }
            22 -> {
                // Closes the reader, marks the holder inactive, then closes the writer only if one
                // was created.
                val reader = leftObject as ForwardingImageReader
                val holder = rightObject as ImageWriterHolder
                reader.closeReader()
                holder.active.set(false)
                val writer = holder.imageWriter
                if (writer != null) {
                    writer.close()
                }
            }
            else -> (leftObject as FontRequestCallback).deliverTypeface(rightObject as Typeface?)
        }
    }
}
