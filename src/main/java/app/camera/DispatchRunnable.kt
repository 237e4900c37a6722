/*
 * Runs one of many small deferred actions chosen by the integer kind, with up to three untyped
 * operands that each branch casts to the types it expects. A caller builds an instance with the
 * general four-argument constructor, or with the transport constructor, which fixes kind to 5 and
 * also stores a failure callback. The caller then hands the instance to an executor or handler,
 * and run() switches on kind, casts subject, argument and extra, does that branch's work and
 * returns. The branches cover camera capture, resource release, LiveData observer swaps, transport
 * scheduling, encoder surface configuration, font loading, media and React Native event dispatch,
 * and WebRTC track and description events. A wrong operand type for the chosen kind fails with
 * ClassCastException only when run() executes, not when the instance is built.
 */
package app.camera

import activity.HostActivity
import android.util.Log
import androidx.appcompat.widget.AppLog
import androidx.appcompat.widget.ProfiledPipeline
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import audio.AudioSource
import callbacks.ConfigureCallback
import cameracore.CallbackHolder
import cameracore.ImageProxyWrapper
import cameracore.ObserverEntry
import cameracore.SurfaceProcessor
import cameracore.SurfaceReleaser
import cameracore.SurfaceUpdateHolder
import checks.Preconditions
import com.facebook.imagepipeline.nativecode.FutureFactory
import com.facebook.imagepipeline.nativecode.ThreadUtils
import com.facebook.react.HeadlessJsTaskService
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.devsupport.PausedInDebuggerOverlayDialogManager
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import com.facebook.react.jstasks.HeadlessJsTaskContext
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.oney.WebRTCModule.AdapterTask
import com.oney.WebRTCModule.LocalDescriptionProvider
import com.oney.WebRTCModule.PeerConnectionInfo
import com.oney.WebRTCModule.TrackAdapter
import com.oney.WebRTCModule.WebRTCModule
import com.oney.WebRTCModule.WebRTCUtils
import config.ConfigSelector
import config.DefaultPipeline
import emoji.FontCallback
import encoder.DynamicRangeFormat
import encoder.PipelineResultBuilder
import expo.modules.camera.`ExpoCameraView$takePicture$1`
import factories.BackendFactory
import fontloader.FontLoadCallback
import fontloader.FontLoaderImpl
import futures.FailedFuture
import futures.Futures
import handles.Resource
import app.holder.MultiRoleHolder
import keys.ResourceKey
import listeners.PictureInPictureListener
import logging.ReactLog
import logs.Logger2
import media.Player
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack
import player.ModuleRequest
import player.UserLeaveHintListener
import providers.FontProvider
import quirks.DeviceQuirks
import recorder.EncoderConfig
import recorder.ImageSource
import recorder.SourceOwner
import recorder.StartCompleter
import recorder.SurfaceUpdate
import render.Renderer
import resources.ResourceLoader
import runtime.EmojiInitializer
import runtime.TransportEvent
import runtime.TransportJob
import scheduling.SerialExecutor
import session.EncoderSession
import session.FrameConsumer
import session.RunState
import states.EncoderState
import transport.TransportScheduler
import java.util.Objects
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Logger

/**
 * kind and the three operands are fixed at construction, and only callback can change afterwards,
 * so what run() does is decided entirely by the values the creator passed in.
 */
class DispatchRunnable : Runnable {
    // Selects which action run() performs.
    @JvmField
    val kind: Int
    /**
     * First operand, whose type depends on kind: for example a ResourceLoader for kind 1, a
     * TransportScheduler for kind 5 or a PeerConnectionInfo for kind 26.
     */
    @JvmField
    val subject: Any?
    @JvmField
    val argument: Any?
    @JvmField
    val extra: Any?
    // Told of a failed kind-5 schedule.
    @JvmField
    var callback: ScheduleCallback? = null

    /**
     * General constructor used for every kind. callback stays null here, so a kind-5 instance
     * built this way only logs scheduling failures and reports them to no one.
     */
    constructor(subject: Any?, argument: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.subject = subject
        this.argument = argument
        this.extra = extra
    }

    /**
     * The scheduler becomes subject, the job becomes argument and the event becomes extra,
     * matching the casts in branch 5.
     */
    constructor(scheduler: TransportScheduler?, job: TransportJob?, callback: ScheduleCallback?, event: TransportEvent?) {
        kind = 5
        subject = scheduler
        argument = job
        extra = event
        this.callback = callback
    }

    /**
     * Each branch ends with an explicit return, so one action runs per call. The generic casts are
     * unchecked, so a wrong element type inside a List or Observer does not fail here but fails
     * later, where the element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind outside 0 to 28 falls to the else branch, which treats subject as an
        // AudioSource.
        when (kind) {
            // Starts a picture capture on the use case, passing the executor and the capture
            // callback through unchanged.
            0 -> {
                (subject as CaptureUseCase).takePicture(argument as Executor?, extra as `ExpoCameraView$takePicture$1`?)
                return
            }
            1 -> {
                val resourceLoader = subject as ResourceLoader
                val resourceKey = argument as ResourceKey
                val resource = extra as Resource?
                val resourceTracker = resourceLoader.tracker
                // load runs inside try, so the tracker is told the key is released and the
                // resource is closed whether load succeeds or throws. An exception from load still
                // propagates after this cleanup.
                try {
                    resourceLoader.load(resourceKey, resource)
                } finally {
                    // extra must be non-null for this kind: the !! throws NullPointerException
                    // inside the finally block when it is null.
                    resourceTracker.release(resourceKey, resource!!)
                    // The resource is closed only after the tracker has released it.
                    resource.close()
                }
                return
            }
            // Delivers a completed result. A non-null throwable goes to onError; otherwise the
            // list, which may itself be null, goes to onResult, so exactly one listener method is
            // called.
            2 -> {
                val throwable = subject as Throwable?
                val callbackHolder = argument as CallbackHolder
                val list = extra as List<Any?>?
                if (throwable != null) {
                    callbackHolder.listener.onError(throwable)
                } else {
                    callbackHolder.listener.onResult(list)
                }
                return
            }
            // Detaches an observer from the LiveData of the entry whose key equals extra. Kotlin
            // == on nullable values treats two nulls as equal, so a null key matches an entry
            // whose key() is null.
            3 -> {
                val entries = subject as ArrayList<Any?>
                val observer = argument as Observer<Any?>
                val key = extra as String?
                try {
                    // The linear scan stops at the first match, so when keys are duplicated only
                    // the earliest entry is considered.
                    var match: Any? = null
                    for (candidate in entries) {
                        if ((candidate as ObserverEntry).key() == key) {
                            match = candidate
                            break
                        }
                    }
                    // When no entry matches, or the matched entry has no LiveData, nothing is
                    // removed and the branch returns quietly.
                    val observerEntry = match as ObserverEntry?
                    if (observerEntry != null) {
                        val liveData = observerEntry.liveData()
                        if (liveData != null) {
                            liveData.removeObserver(observer)
                            return
                        }
                    }
                    return
                } catch (ignored: IllegalArgumentException) {
                }
                // Reached only when an IllegalArgumentException was caught above. It is discarded,
                // giving the same outcome as finding no match.
                return
            }
            // Moves observation of the holder's primary LiveData from the previous
            // ImageProxyWrapper to the next one.
            4 -> {
                val multiRoleHolder = subject as MultiRoleHolder
                val previous = argument as ImageProxyWrapper?
                val next = extra as ImageProxyWrapper?
                val liveData: LiveData<Any?> = multiRoleHolder.primary as MutableLiveData<Any?>
                // previous may be null on the first swap, in which case the new observer is only
                // added.
                if (previous != null) {
                    liveData.removeObserver(previous as Observer<Any?>)
                }
                // observeForever registers next with no lifecycle owner, so it stays attached
                // until removeObserver is called for it, as this branch does when that wrapper is
                // later passed in as previous.
                liveData.observeForever(next as Observer<Any?>)
                return
            }
            // Looks up the backend by the job's name, lets it encode the event, then enqueues a
            // SurfaceReleaser of kind 1 on the scheduler's serial event queue. run() returns
            // before the queued task executes.
            5 -> {
                val transportScheduler = subject as TransportScheduler
                val transportJob = argument as TransportJob
                val backendName = transportJob.backendName
                val transportEvent = extra as TransportEvent?
                val logger: Logger = TransportScheduler.logger
                // A missing backend or any exception while encoding or enqueueing is logged and
                // handed to the callback. Nothing propagates to the caller of run().
                try {
                    // A null lookup result is treated as an unregistered backend, not as a thrown
                    // error.
                    val backend = transportScheduler.registry.find(backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        logger.warning(message)
                        // The callback receives an IllegalArgumentException carrying the same text
                        // as the warning. With a null callback, the failure is only logged.
                        callback?.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The backend is cast to BackendFactory. A different type throws
                        // ClassCastException, which the catch below logs and reports like any
                        // other scheduling error.
                        val decoratedEvent = (backend as BackendFactory).encode(transportEvent)
                        // The encoded event, not the original one, travels to the queued task
                        // together with the scheduler and the job.
                        val releaser = SurfaceReleaser(transportScheduler, transportJob, decoratedEvent, 1)
                        (transportScheduler.eventQueue as SerialExecutor).enqueue(releaser)
                    }
                } catch (e: Exception) {
                    // Only the exception message is logged. A null message produces log text
                    // ending in "null" through string concatenation.
                    logger.warning("Error scheduling event " + e.message)
                    callback?.onSchedule(e)
                }
                return
            }
            // Chooses between two runnables using the run state's started flag. Exactly one of
            // them runs, on the calling thread, and its exceptions propagate out of run().
            6 -> {
                val runState = subject as RunState
                if (runState.started) {
                    (argument as Runnable).run()
                } else {
                    (extra as Runnable).run()
                }
                return
            }
            // Passes one map entry to a frame consumer through the dispatcher.
            7 -> {
                (subject as FrameDispatcher).dispatch(argument as FrameConsumer?, extra as Map.Entry<Any?, Any?>?)
                return
            }
            // Makes the same two-way choice as kind 6, but keyed on the renderer's ready flag.
            8 -> {
                val renderer = subject as Renderer
                if (renderer.ready) {
                    (argument as Runnable).run()
                } else {
                    (extra as Runnable).run()
                }
                return
            }
            // Unregisters both listeners from the activity, the picture-in-picture listener first.
            // If the first call throws, the second listener stays registered.
            9 -> {
                val activity = subject as HostActivity
                activity.removeOnPictureInPictureModeChangedListener(argument as PictureInPictureListener)
                activity.removeOnUserLeaveHintListener(extra as UserLeaveHintListener)
                return
            }
            // Prepares the request with the given player unless it is already prepared for that
            // same instance. For example, prepared with player A and run again with A, nothing
            // happens; run with B, or with A while unprepared, prepare is called.
            10 -> {
                val moduleRequest = subject as ModuleRequest
                val player = argument as Player?
                val flaggedRequest = extra as ModuleRequest
                // The player check uses identity (!==), so an equal but distinct player object
                // still triggers preparation.
                if (!moduleRequest.isPrepared || player !== moduleRequest.currentPlayer) {
                    try {
                        moduleRequest.prepare(player)
                    } catch (e: Exception) {
                        // The error flag is set on extra, a separate operand from the request
                        // being prepared, so the two may be different objects.
                        flaggedRequest.errorOccurred = true
                        ReactLog.error("ReactExoplayerView", "Failed to initialize Player! 1")
                        ReactLog.error("ReactExoplayerView", e.toString())
                        e.printStackTrace()
                        // The failure is reported through the request's onError callback with the
                        // exception text, the exception and a fixed code. Nothing is rethrown.
                        moduleRequest.callbacks.onError.invoke(e.toString(), e, "1001")
                    }
                }
                return
            }
            // Starts emoji font loading on the given thread pool and hands completion to the font
            // callback.
            11 -> {
                val emojiInitializer = subject as EmojiInitializer
                val fontCallback = argument as FontCallback
                val threadPoolExecutor = extra as ThreadPoolExecutor
                try {
                    val provider = FontProvider.getProvider(emojiInitializer.context)
                    // A missing provider for this context is turned into an exception, so it takes
                    // the same failure path as any error below.
                    if (provider == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val fontLoader = provider.loader as FontLoaderImpl
                    // The executor is assigned while holding the loader's lock and before load()
                    // is called, so the load that follows sees it.
                    synchronized(fontLoader.lock) {
                        fontLoader.executor = threadPoolExecutor
                    }
                    // The pool is passed again inside FontLoadCallback, pairing the caller's
                    // callback with that executor.
                    provider.loader.load(FontLoadCallback(fontCallback, threadPoolExecutor))
                } catch (throwable: Throwable) {
                    // Any Throwable, including Errors, is reported to the callback, and then the
                    // pool is shut down so it accepts no further tasks.
                    fontCallback.onFailed(throwable)
                    threadPoolExecutor.shutdown()
                }
                return
            }
            // Configures a new encoder session for an incoming surface request. If the request is
            // already serviced, or already bound to the current session, control falls through to
            // the warning at the end.
            12 -> {
                val sourceOwner = subject as SourceOwner
                val surfaceRequest = argument as SurfaceRequest
                val surfaceProcessor = extra as SurfaceProcessor?
                if (!surfaceRequest.isServiced()) {
                    // A request already bound to the current session is not configured again.
                    var alreadyConfigured = false
                    val videoEncoderSession = sourceOwner.source.encoderSession
                    // State index 0, 2 or 4 always leads to a new session. Index 1 or 3 leads to
                    // one only if the current session holds a different request object. Any other
                    // index throws IllegalStateException naming the state.
                    when (EncoderState.indexOf(videoEncoderSession.state)) {
                        0, 2, 4 -> {
                        }
                        1, 3 -> alreadyConfigured = videoEncoderSession.surfaceRequest === surfaceRequest
                        else -> throw IllegalStateException(
                            "State " + EncoderStateNames.name(videoEncoderSession.state) + " is not handled"
                        )
                    }
                    if (!alreadyConfigured) {
                        val imageSource = sourceOwner.source
                        // The new session reuses the source's encoder factory, callback executor
                        // and context. Its state is checked below before it is configured.
                        val newSession = EncoderSession(
                            imageSource.encoderFactory, imageSource.callbackExecutor, imageSource.sourceContext
                        )
                        // The profile format is resolved to an encoder config. Together with the
                        // request's dynamic range, that config selects a configuration and
                        // possibly a video profile.
                        val encoderConfig = ImageSource.resolve(sourceOwner.source.profileFormat) as EncoderConfig
                        val dynamicRange = surfaceRequest.dynamicRange
                        val configResult = ConfigSelector.select(dynamicRange, encoderConfig, sourceOwner.source.sourceExecutor)
                        val profileSpec = encoderConfig.spec
                        val resolution = surfaceRequest.resolution
                        val fpsRange = surfaceRequest.fpsRange
                        val videoProfile = configResult.videoProfile
                        // The profiled pipeline is used when a video profile was found, and the
                        // default pipeline otherwise. Either one is evaluated at once with get().
                        var pipelineResult = (if (videoProfile != null) {
                            ProfiledPipeline(configResult.config, surfaceProcessor, profileSpec, resolution, videoProfile, dynamicRange, fpsRange)
                        } else {
                            DefaultPipeline(configResult.config, surfaceProcessor, profileSpec, resolution, dynamicRange, fpsRange)
                        }).get()
                        val needsDataSpaceFix = sourceOwner.source.needsDataSpaceFix
                        // A STANDARD result is rebuilt with its range set to UNSPECIFIED only when
                        // the source asks for the data-space fix and the
                        // MediaCodecDefaultDataSpaceQuirk is present on the device. Every other
                        // field is copied unchanged.
                        if (pipelineResult.dynamicRange == DynamicRangeFormat.STANDARD) {
                            val quirk = DeviceQuirks.all.get(MediaCodecDefaultDataSpaceQuirk::class.java)
                            if (needsDataSpaceFix && quirk != null) {
                                val newBuilder = PipelineResultBuilder()
                                newBuilder.surfaceSet = pipelineResult.surfaceSet
                                newBuilder.bitrate = pipelineResult.bitrate
                                newBuilder.videoProfile = pipelineResult.videoProfile
                                newBuilder.colorSpace = pipelineResult.colorSpace
                                newBuilder.fps = pipelineResult.fps
                                newBuilder.dynamicRange = pipelineResult.dynamicRange
                                newBuilder.format = pipelineResult.format
                                newBuilder.frameRate = pipelineResult.frameRate
                                newBuilder.profile = pipelineResult.profile
                                newBuilder.level = pipelineResult.level
                                // Overwrites the dynamicRange copied earlier, so the rebuilt
                                // result differs from the original only in this field.
                                newBuilder.dynamicRange = DynamicRangeFormat.UNSPECIFIED
                                pipelineResult = newBuilder.build()
                            }
                        }
                        // The source's pipeline is updated before the session is configured, so it
                        // holds the new result even when configuration fails.
                        sourceOwner.source.pipeline = pipelineResult
                        // configure is allowed only from state index 0. Any other state yields an
                        // already-failed future instead of a thrown exception, so the error
                        // reaches ConfigureCallback.
                        val configureFuture = if (EncoderState.indexOf(newSession.state) != 0) {
                            val error = IllegalStateException(
                                "configure() shouldn't be called in " + EncoderStateNames.name(newSession.state)
                            )
                            FailedFuture(error, 1)
                        } else {
                            // The state is set to 2 before any future is created, so a second
                            // configure on this session takes the failed branch.
                            newSession.state = 2
                            newSession.surfaceRequest = surfaceRequest
                            Logger2.info("VideoEncoderSession", "Create VideoEncoderSession: " + newSession)
                            // Each session gets its own start and stop futures, built from
                            // StartCompleter with selectors 0 and 1.
                            newSession.startFuture = FutureFactory.create(StartCompleter(newSession, 0))
                            newSession.stopFuture = FutureFactory.create(StartCompleter(newSession, 1))
                            val surfaceFuture = FutureFactory.create(
                                SurfaceReleaser(newSession, surfaceRequest, pipelineResult, 7)
                            )
                            // The surface future gets a TaggedHolder callback on the session's
                            // executor. It is then wrapped by Futures.nonCancellable and handed on
                            // as configureFuture.
                            Futures.addCallback(surfaceFuture, TaggedHolder(newSession, 20), newSession.executor)
                            Futures.nonCancellable(surfaceFuture)
                        }
                        // The new session replaces the old one on the source before the configure
                        // result arrives. ConfigureCallback then receives the source, the new
                        // session and the false flag on the callback executor.
                        imageSource.encoderSession = newSession
                        Futures.addCallback(
                            configureFuture,
                            ConfigureCallback(6, sourceOwner, newSession, false),
                            imageSource.callbackExecutor
                        )
                        return
                    }
                }
                // Reached when the request is already serviced or already bound to the current
                // session. The request is logged and otherwise ignored.
                Logger2.warn(
                    "Recorder",
                    "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.isServiced() +
                        " VideoEncoderSession: " + sourceOwner.source.encoderSession +
                        " has been configured with a persistent in-progress recording."
                )
                return
            }
            // Cancels a pending surface update. It must run on the main thread; otherwise
            // checkState fails before anything changes.
            13 -> {
                val cancelled = subject as AtomicBoolean
                val surfaceUpdateHolder = argument as SurfaceUpdateHolder
                val surfaceUpdate = extra as SurfaceUpdate?
                Preconditions.checkState(
                    ThreadUtils.isMainThread(),
                    "Surface update cancellation should only occur on main thread."
                )
                // The cancelled flag is set first, and only then is the update dropped from both
                // the listener list and the pending collection.
                cancelled.set(true)
                surfaceUpdateHolder.listeners.items.remove(surfaceUpdate)
                surfaceUpdateHolder.pending.remove(surfaceUpdate)
                return
            }
            // Kinds 14 and 15 pass their operands in order to static helpers on Util; this branch
            // adds only the casts.
            14 -> {
                Util.forwardTransform(
                    subject as ListenableFuture<Any?>?,
                    argument as SettableFuture<Any?>?,
                    extra as AsyncFunction<Any?, Any?>?
                )
                return
            }
            15 -> {
                Util.runAndSet(subject as SettableFuture<Any?>?, argument as Runnable?, extra)
                return
            }
            // Kinds 16 to 25 each pass subject, argument and extra in that order to one static
            // method, cast to nullable types, so a null operand reaches that method unchanged.
            16 -> {
                AudioRendererEventListener.EventDispatcher.dispatchInputFormatChanged(
                    subject as AudioRendererEventListener.EventDispatcher?,
                    argument as Format?,
                    extra as DecoderReuseEvaluation?
                )
                return
            }
            17 -> {
                DrmSessionEventListener.EventDispatcher.dispatchSessionManagerError(
                    subject as DrmSessionEventListener.EventDispatcher?,
                    argument as DrmSessionEventListener?,
                    extra as Exception?
                )
                return
            }
            18 -> {
                BasePreloadManager.notifyError(subject as BasePreloadManager<*>?, argument as PreloadException?, extra as MediaSource?)
                return
            }
            19 -> {
                HeadlessJsTaskService.startTaskOnContext(
                    subject as HeadlessJsTaskContext?,
                    argument as HeadlessJsTaskConfig?,
                    extra as HeadlessJsTaskService?
                )
                return
            }
            20 -> {
                ReactInstanceManager.notifyContextInitialized(
                    subject as ReactInstanceManager?,
                    argument as Array<ReactInstanceEventListener>?,
                    extra as ReactApplicationContext?
                )
                return
            }
            21 -> {
                PausedInDebuggerOverlayDialogManager.showOverlay(
                    subject as PausedInDebuggerOverlayDialogManager?,
                    argument as String?,
                    extra as DevSupportManager.PausedInDebuggerOverlayCommandListener?
                )
                return
            }
            // Same as kind 16, but for the com.google.android.exoplayer2 types, which are distinct
            // classes from the media3 ones.
            22 -> {
                com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher.dispatchInputFormatChanged(
                    subject as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher?,
                    argument as com.google.android.exoplayer2.Format?,
                    extra as com.google.android.exoplayer2.decoder.DecoderReuseEvaluation?
                )
                return
            }
            23 -> {
                com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher.dispatchSessionManagerError(
                    subject as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher?,
                    argument as com.google.android.exoplayer2.drm.DrmSessionEventListener?,
                    extra as Exception?
                )
                return
            }
            24 -> {
                MediaSourceEventListener.EventDispatcher.dispatchMediaLoadData(
                    subject as MediaSourceEventListener.EventDispatcher?,
                    argument as MediaSourceEventListener?,
                    extra as MediaLoadData?
                )
                return
            }
            25 -> {
                VideoRendererEventListener.EventDispatcher.dispatchInputFormatChanged(
                    subject as VideoRendererEventListener.EventDispatcher?,
                    argument as com.google.android.exoplayer2.Format?,
                    extra as com.google.android.exoplayer2.decoder.DecoderReuseEvaluation?
                )
                return
            }
            // Handles a new remote track: it finds the transceiver owning the receiver, records
            // the track (plus a frame adapter for video), then emits peerConnectionOnTrack with
            // stream, receiver and transceiver details.
            26 -> {
                val peerConnectionInfo = subject as PeerConnectionInfo
                val rtpReceiver = argument as RtpReceiver
                val mediaStreams = extra as Array<MediaStream>
                var transceiver: RtpTransceiver? = null
                // Receivers are matched by id with Objects.equals. If no transceiver matches,
                // nothing is recorded and no event is sent.
                for (candidate in peerConnectionInfo.peerConnection.transceivers) {
                    if (Objects.equals(candidate.receiver.id(), rtpReceiver.id())) {
                        transceiver = candidate
                        break
                    }
                }
                if (transceiver != null) {
                    val track: MediaStreamTrack = rtpReceiver.track()
                    // A track id that is already recorded skips adapter creation and registration,
                    // but the event below is still sent.
                    if (!peerConnectionInfo.tracksById.containsKey(track.id())) {
                        if (track.kind().equals("video")) {
                            val adapters = peerConnectionInfo.adapters
                            val videoTrack = track as VideoTrack
                            val trackId = videoTrack.id()
                            val adaptersByTrackId = adapters.adaptersByTrackId as HashMap<Any?, Any?>
                            // A second adapter for the same track id is refused with a warning,
                            // and the track is still recorded in tracksById.
                            if (adaptersByTrackId.containsKey(trackId)) {
                                Log.w("P.a", "Attempted to add adapter twice for track ID: " + trackId)
                            } else {
                                val trackAdapter = TrackAdapter(adapters, trackId)
                                AppLog.logConcatenated("Created adapter for ", trackId, "P.a")
                                adaptersByTrackId.put(trackId, trackAdapter)
                                videoTrack.addSink(trackAdapter)
                                // The timer task starts only for an adapter that is not disposed.
                                // Under the adapter's lock, any earlier task is cancelled before
                                // the new one is stored and scheduled with the values 3000 and
                                // 1500 given to the timer.
                                if (!trackAdapter.disposed) {
                                    synchronized(trackAdapter) {
                                        val previousTask: TimerTask? = trackAdapter.timerTask
                                        previousTask?.cancel()
                                        val adapterTask = AdapterTask(trackAdapter)
                                        trackAdapter.timerTask = adapterTask
                                        adapters.timer.schedule(adapterTask, 3000L, 1500L)
                                    }
                                }
                            }
                        }
                        // Every track that reaches this point, audio or video, is recorded here,
                        // which is what makes the check above skip it next time.
                        peerConnectionInfo.tracksById.put(track.id(), track)
                    }
                    val eventMap: WritableMap = Arguments.createMap()
                    val streamArray: WritableArray = Arguments.createArray()
                    for (mediaStream in mediaStreams) {
                        // Each stream id keeps one random UUID tag in streamIds. A tag is
                        // generated the first time a stream is seen, and later events reuse it.
                        var streamReactTag = peerConnectionInfo.streamIds.get(mediaStream.getId())
                        if (streamReactTag == null) {
                            streamReactTag = UUID.randomUUID().toString()
                            peerConnectionInfo.streamIds.put(mediaStream.getId(), streamReactTag)
                        }
                        // streams is keyed by tag and written on every event, so each tag maps to
                        // the most recent MediaStream object for that id.
                        peerConnectionInfo.streams.put(streamReactTag, mediaStream)
                        val pcId = peerConnectionInfo.pcId
                        val streamMap: WritableMap = Arguments.createMap()
                        streamMap.putString("streamId", mediaStream.getId())
                        streamMap.putString("streamReactTag", streamReactTag)
                        val trackArray: WritableArray = Arguments.createArray()
                        // Video track info is pushed before audio, so within a stream's tracks
                        // array all video entries come first.
                        for (videoTrack in mediaStream.videoTracks) {
                            trackArray.pushMap(WebRTCUtils.trackInfo(pcId, videoTrack))
                        }
                        for (audioTrack in mediaStream.audioTracks) {
                            trackArray.pushMap(WebRTCUtils.trackInfo(pcId, audioTrack))
                        }
                        streamMap.putArray("tracks", trackArray)
                        streamArray.pushMap(streamMap)
                    }
                    eventMap.putArray("streams", streamArray)
                    eventMap.putMap("receiver", WebRTCUtils.receiverInfo(peerConnectionInfo.pcId, rtpReceiver))
                    // nextTransceiverOrder() is called once for each event sent from this branch,
                    // and its value becomes transceiverOrder.
                    eventMap.putInt("transceiverOrder", peerConnectionInfo.nextTransceiverOrder())
                    eventMap.putMap("transceiver", WebRTCUtils.transceiverInfo(peerConnectionInfo.pcId, transceiver))
                    eventMap.putInt("pcId", peerConnectionInfo.pcId)
                    peerConnectionInfo.eventEmitter.sendEvent("peerConnectionOnTrack", eventMap)
                }
                return
            }
            // Passes the command name and its arguments to WebRTCModule.runStreamCommand.
            27 -> {
                WebRTCModule.runStreamCommand(subject as WebRTCModule?, argument as String?, extra as ReadableArray?)
                return
            }
            // Resolves the promise with the current local description and the transceiver list for
            // this connection id.
            28 -> {
                val localDescriptionProvider = subject as LocalDescriptionProvider
                val peerConnection = argument as PeerConnection
                val promise = extra as Promise
                val sdpInfo: WritableMap = Arguments.createMap()
                val result: WritableMap = Arguments.createMap()
                val localDescription: SessionDescription? = peerConnection.localDescription
                // When there is no local description yet, sdpInfo is sent as an empty map rather
                // than being left out.
                if (localDescription != null) {
                    sdpInfo.putString("type", localDescription.type.canonicalForm())
                    sdpInfo.putString("sdp", localDescription.description)
                }
                result.putMap("sdpInfo", sdpInfo)
                result.putArray("transceiversInfo", WebRTCModule.getTransceiversInfo(localDescriptionProvider.pcId, peerConnection))
                // This branch has no path that rejects the promise; an exception thrown above
                // leaves it unresolved.
                promise.resolve(result)
                return
            }
            else -> {
                // Any kind not listed above registers a callback on an audio source, which is
                // allowed only while the source's state index is 0.
                val audioSource = subject as AudioSource
                val executor = argument as Executor?
                val configureCallback = extra as ConfigureCallback?
                val state = EncoderState.indexOf(audioSource.state)
                // State index 0 stores the executor and callback, index 1 or 2 throws
                // AssertionError, and any other index returns without changing the source.
                if (state != 0) {
                    if (state == 1 || state == 2) {
                        throw AssertionError("The audio recording callback must be registered before the audio source is started.")
                    }
                } else {
                    audioSource.executor = executor
                    audioSource.callback = configureCallback
                }
                return
            }
        }
    }
}
