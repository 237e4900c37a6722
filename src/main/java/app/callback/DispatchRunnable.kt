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
     * Each dispatchType fixes the types expected in leftObject and rightObject, and a mismatch
     * throws ClassCastException. Any type above 22 falls through to the font callback.
     */
    override fun run() {
        when (dispatchType) {
            0 -> {
                val wrapper = leftObject as SerialTaskQueue
                val cmpCallback = rightObject as Runnable
                // onTaskFinished runs in finally so the queue moves on even when the task throws.
                try {
                    cmpCallback.run()
                } finally {
                    wrapper.onTaskFinished()
                }
            }
            1 -> (leftObject as SessionConfig).inputBuffers.remove(rightObject as InputBuffer?)
            2 -> {
                val cmpCallback = (leftObject as Executor)
                val fallbackCallback = rightObject as CodecCallback
                cmpCallback.execute(com.swmansion.rnscreens.a_2(fallbackCallback, 10))
            }
            3 -> (leftObject as SessionConfig).acquisitionCompleters.remove(rightObject as androidx.concurrent.futures.k_2?)
            // leftObject is a map entry whose key is the observer to notify.
            4 -> ((leftObject as Map.Entry<*, *>).key as DataObserver).onNewData(rightObject as ObservedValue?)
            5 -> (leftObject as ObserverRegistry).observers.remove(rightObject as DataObserver)
            6 -> (leftObject as DataObserver).onNewData(rightObject as ObservedValue?)
            7 -> {
                val codecException = rightObject as MediaCodec.CodecException
                val videoEncoder = leftObject as CodecCallback

                val safeVideoEncoder = videoEncoder.owner

                // Ordinals 0, 7 and 8 drop the error and 1 to 6 report it; any other ordinal is
                // treated as an unknown state.
                when (IntEnums.ordinalOf(safeVideoEncoder.state)) {
                    0, 7, 8 -> Unit
                    1, 2, 3, 4, 5, 6 -> safeVideoEncoder.reportError(1, codecException.message, codecException)
                    else -> throw IllegalStateException(
                        "Unknown state: " + com.google.android.gms.internal.mlkit_vision_common.a_2.s(safeVideoEncoder.state),
                    )
                }
            }
            8 -> {
                val videoEncoder = leftObject as CodecCallback
                val encoderOutputListener = rightObject as MediaFormat

                // After a reset, the format change is only logged and never forwarded.
                if (!videoEncoder.reset) {
                    when (IntEnums.ordinalOf(videoEncoder.owner.state)) {
                        0, 7, 8 -> Unit
                        1, 2, 3, 4, 5, 6 -> {
                            val safeVideoEncoder = videoEncoder.owner
                            // The time-lapse keys are written onto the format before it is
                            // forwarded, using the capture frame rate from the encoder config.
                            if (safeVideoEncoder.isVideo && safeVideoEncoder.hasTimeLapse()) {
                                encoderOutputListener.setInteger("time-lapse-enable", 1)
                                encoderOutputListener.setInteger("time-lapse-fps", (videoEncoder.owner.config as EncoderConfig).captureFps)
                            }
                            var encoder: EncoderListener
                            var executor: Executor
                            // The listener and its executor are read together under the owner lock
                            // so they form a matching pair, and the post happens outside the lock.
                            synchronized(videoEncoder.owner.lock) {
                                encoder = videoEncoder.owner.listener
                                executor = videoEncoder.owner.listenerExecutor
                            }
                            // If the executor rejects the post, the format update is logged and
                            // dropped rather than thrown.
                            try {
                                executor.execute(DispatchRunnable(encoder, encoderOutputListener, 9))
                            } catch (e: RejectedExecutionException) {
                                Logger2.error(
                                    videoEncoder.owner.tag,
                                    "Unable to post to the supplied executor.",
                                    e,
                                )
                            }
                        }
                        else -> throw IllegalStateException(
                            "Unknown state: " + com.google.android.gms.internal.mlkit_vision_common.a_2.s(videoEncoder.owner.state),
                        )
                    }
                } else {
                    Logger2.debug(
                        videoEncoder.owner.tag,
                        "Receives onOutputFormatChanged after codec is reset.",
                    )
                }
            }
            9 -> {
                val encoder = leftObject as EncoderListener
                val client = com.google.android.exoplayer2.trackselection.SharedCallback((rightObject as MediaFormat), 17)

                encoder.onOutputConfigUpdate(client)
            }
            10 -> {
                // Propagate error
                (leftObject as EncoderListener).onEncodeError(rightObject as EncodeFailure?)
            }
            11 -> (leftObject as SurfaceListener).onSurfaceUpdate(rightObject as Surface?)
            12 -> {
                val controller = leftObject as StatusBarHelper

                val statusBarIsDark: String? = rightObject as String?
                val window = controller.insetsController()
                if (window != null) {
                    // Only the exact string "dark-content" gives true; any other value, including
                    // null, gives false.
                    val isDark = statusBarIsDark == "dark-content"
                    window.a.q(isDark)
                }
            }
            13 -> {
                val callback = leftObject as androidx.drawerlayout.widget.a_2
                (callback.e as ViewfinderView).surfaceProvider.onSurfaceRequested(rightObject as SurfaceRequest?)
            }
            14 -> {
                val previewView = leftObject as TextureViewHost
                val view = rightObject as SurfaceRequest?

                if (previewView.surfaceRequest != null && previewView.surfaceRequest === view) {
                    previewView.surfaceRequest = null
                    previewView.surfaceFuture = null
                }

                // The pending completion is completed at most once and then cleared.
                if (previewView.pendingCompletion != null) {
                    previewView.pendingCompletion!!.complete()
                    previewView.pendingCompletion = null
                }
            }
            15 -> {
                val deferrableSurface = leftObject as CaptureControl
                val surfaceUsageData = rightObject as CaptureCallback?

                (deferrableSurface.captureCallbackSet.callbacks as HashSet<Any?>).remove(surfaceUsageData)
                (deferrableSurface.captureCallbackSet.callbackExecutors as ArrayMap<Any?, Any?>).remove(surfaceUsageData)
            }
            16 -> {
                val sessionCallback = leftObject as SessionCallback
                val captureResult = rightObject as TotalCaptureResult?
                val finished = HashSet<CaptureResultListener>()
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
                val cmpCallback = leftObject as Surface
                val fallbackCallback = rightObject as SurfaceTexture

                cmpCallback.release()
                fallbackCallback.release()
            }
            19 -> {
                val captureSession = leftObject as CameraImplementation
                val useCaseId = rightObject as String?
                captureSession.debugLog("Use case $useCaseId INACTIVE", null)
                val collection = captureSession.useCaseRegistry.attachInfo as LinkedHashMap<String?, UseCaseAttachInfo>
                // An entry that is still attached stays registered and is only marked inactive.
                // The session config is rebuilt whether or not the use case was known.
                if (collection.containsKey(useCaseId)) {
                    val storedInfo = collection[useCaseId]!!
                    storedInfo.active = false
                    if (!storedInfo.attached) {
                        collection.remove(useCaseId)
                    }
                }
                captureSession.updateCaptureSessionConfig()
            }
            20 -> {
                val control = leftObject as CaptureControl
                (control.sessionCallback.resultListeners as HashSet<Any?>).remove(rightObject as PendingResultListener?)
            }
            21 -> {
                val trigger = leftObject as CameraPresenceSource
                val buildCallback = rightObject as androidx.concurrent.futures.k_2
                try {
                    val cameraSpec = (trigger.cameraManager as CameraManagerWrapper)
                    val currentDeviceInfo = cameraSpec.getCameraIdList()
                    // Each camera id gets its own single-item list.
                    val deviceIds = currentDeviceInfo.map { cameraId ->
                        CameraIdentifier(mutableListOf(cameraId), null)
                    }
                    Log.d(
                        "Camera2PresenceSrc",
                        "[FetchData] Refreshed camera list: " +
                            deviceIds.joinToString(),
                    )
                    // trigger is updated before buildCallback is resolved, on both the success and
                    // the failure path.
                    trigger.updateCameras(deviceIds, null)
                    buildCallback.b(deviceIds)
                } catch (e: CameraAccessError) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e)
                    // On failure, trigger receives a null list along with the wrapped error.
                    val exception = CameraUnavailableError(e)
                    trigger.updateCameras(null, exception)
                    buildCallback.c(exception)
                }
            }
            22 -> {
                val reader = leftObject as ForwardingImageReader
                val holder = rightObject as ImageWriterHolder
                // The order is: close the reader, clear the active flag, then close the writer if
                // one exists.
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
