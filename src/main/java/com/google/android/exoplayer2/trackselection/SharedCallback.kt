/*
 * Stands in for many small callbacks. A constructor stores a target and a kind, and each interface
 * method casts target to the one type it needs, so a target that does not fit the method called
 * fails with ClassCastException on first use. Only a, b, construct, onComplete and w branch on
 * kind. w hands a completer to the step its kind names and returns a label. apply, for a true
 * input, waits on a capture result listener, limited by the pipeline's timeout.
 */
package com.google.android.exoplayer2.trackselection

import android.view.Display

import androidx.appcompat.widget.f1_2
import androidx.concurrent.futures.k_2
import androidx.concurrent.futures.l_2

import animated.AnimatedDecoder

import app.callback.DispatchRunnable
import app.camera.AnalyzerContext
import app.camera.CameraAvailability

import audio.AudioSource

import barcode.ScanCallback

import camera2.AeConvergencePipeline
import camera2.AePreCaptureTask
import camera2.CompleterCallback
import camera2.PostCaptureTask
import camera2.ResultListener
import camera2.ZslControl

import capture.ImageAvailableListener
import capture.ImageReaderProxy
import capture.StillCaptureProcessor

import com.facebook.animated.gif.GifImage
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.nativecode.b_2
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UIManager
import com.facebook.react.bridge.WritableMap
import com.facebook.react.runtime.internal.bolts.d_2
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.UIBlock
import com.facebook.react.uimanager.UIManagerModule
import com.google.android.exoplayer2.source.ads.a_2
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.oney.WebRTCModule.m_2
import com.oney.WebRTCModule.o_2
import com.swmansion.rnscreens.CustomSearchView
import com.swmansion.rnscreens.ScreensShadowNode
import com.swmansion.rnscreens.SearchBarView

import config.SessionConfig

import error.FrameDecoder

import expo.modules.camera.analyzers.BarcodeAnalyzer
import expo.modules.kotlin.allocators.ObjectConstructor
import expo.modules.kotlin.allocators.ObjectConstructorFactory
import expo.modules.kotlin.allocators.UnsafeAllocator
import expo.modules.kotlin.jni.JNINoArgsFunctionBody
import expo.modules.kotlin.objects.ConstantComponent

import functions.Mapper

import futures.AsyncTransform
import futures.ImmediateFuture
import futures.TimeoutResolver

import images.DecodedImage
import images.EncodedFrame
import images.FrameQuality

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.reflect.KFunction

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.tasks.TasksKt

import logging.Logger2

import memory.PooledBytes

import options.DecodeOptions

import preview.TexturePreview

import providers.BackendProvider

import references.CloseableRef

/**
 * Shared callback object; [kind] selects which behaviour a call performs on [target].
 */
class SharedCallback : TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        VideoFrameReleaseHelper.DisplayHelper.Listener, m_2, UIManagerModule.CustomEventNamesResolver, f1_2, UIBlock,
        l_2, OnSuccessListener<Any?>, OnCompleteListener<Any?>, ObjectConstructor<Any?>, UnsafeAllocator<Any?>,
        JNINoArgsFunctionBody, Mapper, AsyncTransform, ImageAvailableListener, FrameDecoder {

    /**
     * Each interface method that serves several behaviours branches on this value, and the rest
     * read target as one fixed type.
     */
    @JvmField
    val kind: Int

    /**
     * Set once by a constructor and never reassigned, so an instance keeps the same kind and
     * target for its whole life.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        // Nothing checks that target fits kind; a mismatch shows up only when a method casts it.
        this.kind = kind
        this.target = target
    }

    /**
     * This constructor always sets kind 24, so w submits to stillCapture. Only stillCapture is
     * kept as target; pipeline is not stored.
     */
    constructor(pipeline: AeConvergencePipeline, stillCapture: StillCaptureProcessor) {
        kind = 24
        // Every method except w casts target to a type other than StillCaptureProcessor, so w is
        // the only call an instance made here can serve.
        target = stillCapture
    }

    /**
     * Kind 5 reads target as a CustomSearchView. Every other kind reads it as a SearchBarView.
     */
    override fun a(): Boolean {
        when (kind) {
            5 -> return CustomSearchView.m(target as CustomSearchView)
            else -> return SearchBarView.d(target as SearchBarView)
        }
    }

    /**
     * Ignores kind. The input is unboxed as a Long first, so a null or non-Long input throws
     * before resolve is called.
     */
    override fun map(input: Any?): Any? {
        return (target as SessionConfig).resolve(input as Long)
    }

    override fun b(s: String, list: ArrayList<*>) {
        when (kind) {
            // Kind 2 hands every map in list to the callback. Every other kind settles the
            // module's promise instead.
            2 -> {
                val callback = target as Callback
                // A new array gets the maps in list order, so an empty list still invokes the
                // callback, with an empty array.
                val array = Arguments.createArray()
                // An element that is not a WritableMap fails its cast when the loop reaches it,
                // after the earlier maps were pushed and before the callback runs.
                for (map in list as ArrayList<WritableMap>) {
                    array.pushMap(map)
                }
                callback.invoke(s, array)
                return
            }
            else -> {
                val module = target as o_2
                // streamId is written before the size check, but the map leaves only through
                // resolve, so a rejection never carries it.
                val map = Arguments.createMap()
                map.putString("streamId", s)
                // An empty list rejects the promise. Otherwise only the first entry is sent and
                // any further entries are dropped.
                if (list.size == 0) {
                    module.e.reject(RuntimeException("No ScreenTrackInfo found."))
                } else {
                    // The first entry must be a ReadableMap; otherwise the cast throws before
                    // resolve is called.
                    map.putMap("track", list[0] as ReadableMap)
                    module.e.resolve(map)
                }
                return
            }
        }
    }

    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        val zslControl = target as ZslControl
        // If acquiring throws IllegalStateException, it is logged and swallowed so the listener
        // never propagates it. A null image enqueues nothing.
        try {
            val image = imageReader.acquireLatestImage()
            if (image != null) {
                // Enqueueing gives the image to the ring, which closes the oldest image once it
                // holds capacity images; with the default capacity 3, the fourth image closes the
                // first.
                zslControl.imageQueue.enqueue(image)
                return
            }
            return
        } catch (exception: IllegalStateException) {
            Logger2.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + exception.message)
            return
        }
    }

    /**
     * Each branch only casts target and passes it on. Nothing is caught, so whatever the chosen
     * ObjectConstructorFactory helper throws reaches the caller as it is.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    override fun construct(): Any? {
        // Kind 11 wraps an UnsafeAllocator, kind 12 a Constructor, and every other kind a
        // KFunction.
        when (kind) {
            11 -> return ObjectConstructorFactory.b(target as UnsafeAllocator<*>)
            12 -> return ObjectConstructorFactory.a(target as Constructor<*>)
            else -> return ObjectConstructorFactory.c(target as KFunction<*>)
        }
    }

    /**
     * Ignores kind; target must be a RandomTrackSelection.Factory, and the helper's selection is
     * returned unchanged.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
    }

    /**
     * Ignores kind and passes the manager on, with target read as a ScreensShadowNode.
     */
    override fun execute(manager: NativeViewHierarchyManager) {
        ScreensShadowNode.a(target as ScreensShadowNode, manager)
    }

    /**
     * Ignores kind; target must be a ConstantComponent, and the helper's result is returned as it
     * is.
     */
    override fun invoke(): Any? {
        return ConstantComponent.a(target as ConstantComponent)
    }

    /**
     * Ignores kind, length and quality: only the frame's bytes and source and the options affect
     * the result.
     */
    override fun decode(encodedImage: EncodedFrame, length: Int, quality: FrameQuality, options: DecodeOptions): DecodedImage {
        val factory = target as AnimatedFactoryV2Impl
        // The decoder is built on the first decode only and cached in factory.e for later calls.
        if (factory.e == null) {
            val provider = BackendProvider(factory)
            factory.e = AnimatedDecoder(provider, factory.a, factory.k)
        }
        // This check runs after the decoder is created, so a missing gif decoder throws on every
        // call without undoing that cache.
        if (AnimatedDecoder.gifDecoder == null) {
            throw UnsupportedOperationException("To encode animated gif please add the dependency to the animated-gif module")
        }
        // Closing in finally releases only this clone, never the frame's own reference, and it
        // runs whether or not decoding throws.
        val bytesRef = CloseableRef.cloneOrNull(encodedImage.bytes)
        try {
            // The referenced value must be PooledBytes; any other type throws inside try, so the
            // clone is still closed.
            val bytes = bytesRef.get() as PooledBytes
            // A byte buffer is used when present; otherwise decoding reads from the native pointer
            // with the pooled size.
            val image = if (bytes.getByteBuffer() != null) GifImage.a(bytes.getByteBuffer(), options) else GifImage.b(bytes.getNativePtr(), bytes.size(), options)
            return AnimatedDecoder.createImage(encodedImage.source, options, image)
        } finally {
            bytesRef.close()
        }
    }

    /**
     * Ignores kind; target must be a Class, which is handed to UnsafeAllocator.Companion.c.
     */
    override fun newInstance(): Any? {
        return UnsafeAllocator.Companion.c(target as Class<*>)
    }

    /**
     * Only kind 10 reads target as an AnalyzerContext; every other kind, 0 included, treats it as
     * a CompletableDeferred for TasksKt.b.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            10 -> {
                BarcodeAnalyzer.a(target as AnalyzerContext, task)
                return
            }
            else -> {
                TasksKt.b(target as CompletableDeferred<Any?>, task)
                return
            }
        }
    }

    /**
     * Ignores kind; target must be a VideoFrameReleaseHelper, and a null display is passed on as
     * null.
     */
    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(target as VideoFrameReleaseHelper, display)
    }

    override fun onSuccess(result: Any?) {
        BarcodeAnalyzer.c(target as ScanCallback, result)
    }

    /**
     * Ignores kind; the resolved name is returned unchanged, null included, as the nullable return
     * type allows.
     */
    override fun resolveCustomEventName(eventName: String): String? {
        return (target as UIManager).resolveCustomDirectEventName(eventName)
    }

    /**
     * The returned string only labels the completer. Each kind completes it later elsewhere,
     * except kind 23, which completes it at once with null.
     */
    override fun w(completer: k_2): Any? {
        when (kind) {
            8 -> {
                val audioSource = target as AudioSource
                // The completer goes into a task on the audio source's own executor, and w returns
                // its label without waiting for that task.
                audioSource.executor.execute(d_2(audioSource, completer, 22))
                return "AudioSource-release"
            }
            18 -> {
                (target as TexturePreview).nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
            22 -> {
                val preCapture = target as AePreCaptureTask
                preCapture.control.focusMetering.triggerAePrecapture(completer)
                // The flag is set only after triggerAePrecapture has been called with this
                // completer.
                preCapture.pipeline.precaptureTriggered = true
                return "AePreCapture"
            }
            23 -> {
                (target as PostCaptureTask).control.captureTracker.onPostCapture()
                completer.b(null)
                return "invokePostCaptureFuture"
            }
            24 -> {
                (target as StillCaptureProcessor).submit(CompleterCallback(completer, 0))
                return "submitStillCapture"
            }
            26 -> {
                (target as ResultListener).completer = completer
                return "waitFor3AResult"
            }
            else -> {
                // Any kind not listed above, 0 included, lands here and must carry a
                // CameraAvailability.
                val availability = target as CameraAvailability
                // The fetch goes to the availability's executor as DispatchRunnable kind 21 with
                // the completer, and the label is returned without waiting.
                availability.executor.execute(DispatchRunnable(availability, completer, 21))
                return "FetchData for CameraAvailability"
            }
        }
    }

    /**
     * Ignores kind and reads target as the pipeline. The returned future comes from b_2.j on the
     * timeout path, and is ImmediateFuture.DEFAULT otherwise.
     */
    override fun apply(input: Any?): ListenableFuture<*> {
        val pipeline = target as AeConvergencePipeline
        // A non-Boolean input throws ClassCastException; null passes the cast and, like false,
        // takes the immediate path.
        val converged = input as Boolean?
        if (true == converged) {
            val scheduler = pipeline.scheduler
            val cameraControl = pipeline.cameraControl
            val checker = a_2(27)
            // toMillis truncates, so 1_500_000_000 ns gives 1500 ms and 1_999_999 ns gives 1 ms.
            val timeoutMillis = TimeUnit.NANOSECONDS.toMillis(pipeline.timeoutNanos)
            val listener = ResultListener(checker)
            // Added before the removal is attached. If the future is already done by then,
            // addListener still runs the removal, as ListenableFuture does for listeners on
            // completed futures.
            cameraControl.addCaptureResultListener(listener)
            val removal = DispatchRunnable(cameraControl, listener, 20)
            val future = listener.future
            // The listener is removed once its future completes, and that removal runs on the
            // camera control's executor.
            future.addListener(removal, cameraControl.executor)
            // The timeout is passed as whole milliseconds, so a pipeline timeout under 1_000_000
            // ns becomes 0 ms.
            return b_2.j(TimeoutResolver(future, scheduler, timeoutMillis, 0))
        }
        // This path adds no listener to the camera control, so nothing needs removing.
        return ImmediateFuture.DEFAULT
    }
}
