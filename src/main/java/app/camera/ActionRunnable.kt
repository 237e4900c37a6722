/*
 * Runs one of many small actions chosen by the integer kind, casting the two untyped constructor
 * arguments to whatever that branch expects, so a single class can be posted to any executor or
 * handler. Branches 5 to 7 check a capture tracker and then post a new ActionRunnable of kind 9,
 * 10 or 11 onto the request's callback executor, so image, bitmap and failure results reach the
 * user callback on that executor rather than on the posting thread. Several branches touch state
 * guarded by an object's own lock (handlers, cache, registry, surface), and take that lock before
 * reading or changing it. If the kind and the argument types disagree, the cast fails with
 * ClassCastException only when run is called.
 */
package app.camera

import android.app.job.JobParameters
import android.graphics.Bitmap
import android.media.ImageWriter
import android.os.Process
import app.analysis.AnalysisStream
import app.camera2.ImageWriterReleaseListener
import app.cameracore.CameraHandle
import app.cameracore.ControlListener
import app.cameracore.ControlProvider
import app.cameracore.ForwardingValueObserver
import app.cameracore.FutureResultAdapter
import app.cameracore.ManagedSurface
import app.cameracore.ObserverRegistry
import app.cameracore.ResultListener
import app.cameracore.StateListener
import app.cameracore.StateValue
import app.capture.CaptureCallbackForwarder
import app.capture.CaptureQueue
import app.capture.CaptureRequest
import app.capture.CaptureTracker
import app.check.StateChecks
import app.collection.LinkedEntry
import app.encoder.BufferListener
import app.encoder.VideoEncoderState
import app.functions.IndexedCallback
import app.holder.MultiRoleHolder
import app.react.QueuedEvent
import app.react.ReactStateManager
import app.util.CameraLog
import app.util.ForwardingObserver
import app.util.SourceMediator
import com.facebook.react.bridge.ReactContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/**
 * Construction never checks the arguments; first and second are cast per kind inside run, and
 * second may be null only in the branches that cast it to a nullable type.
 */
class ActionRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * The containment check, tryDispatch and the queueing all happen under the handlers lock, so
     * no handler can be added or removed between them. tryDispatch is reached only when a handler
     * exists for the key, and the event is queued in pending when there is no handler or
     * tryDispatch returns false.
     */
    private fun addPending() {
        val manager: ReactStateManager = first as ReactStateManager

        val event: QueuedEvent = second as QueuedEvent

        synchronized(manager.handlers) {
            if (!manager.handlers.containsKey(event.key) || !manager.tryDispatch(event)) {
                manager.pending.add(event)
            }
        }
    }

    /**
     * Kinds 0 to 28 each have their own branch; any other value, including a negative one, falls
     * to the final else.
     */
    override fun run() {
        when(kind) {
            0 -> {
                val stream: AnalysisStream = first as AnalysisStream

                val listener: StateListener = second as StateListener

                listener.onStateChanged(stream)
            }
            1 -> {
                val holder: CameraThreadHolder = first as CameraThreadHolder

                val completer = second as androidx.concurrent.futures.k_2

                val camera = holder.camera

                val cache = camera.cache

                // All four sets are emptied and the counter is reset to 0 in one critical section,
                // so another thread holding cache.lock sees either the old contents or the fully
                // cleared state.
                synchronized (cache.lock) {
                    cache.idSet.clear()
                    cache.openSet.clear()
                    cache.pendingSet.clear()
                    cache.closedSet.clear()
                    cache.counter = 0
                }

                camera.registry.reset()

                // Teardown of the executor and thread happens only when a handler thread exists;
                // with a null thread the executor is left running.
                if (holder.handlerThread != null) {
                    val executor: Executor = holder.executor

                    if (executor is LockedExecutor) {
                        synchronized(executor.lock) {
                            // The isShutdown check and shutdown share the executor's lock, so two
                            // concurrent teardowns call shutdown at most once.
                            if (!executor.delegate.isShutdown()) {
                                executor.delegate.shutdown();
                            }
                        }
                    }

                    holder.handlerThread.quit();
                }


                // Called only after the cache, registry, executor and thread steps above have
                // finished.
                completer.b(null);
            }
            2 -> {
                val entry: ReleasableEntry = first as ReleasableEntry
                // second is nullable: when it is null, only the first entry is released.
                val other: ReleasableEntry? = second as ReleasableEntry?

                entry.release();

                if (other != null) {
                    other.release();
                }
            }
            3 -> {
                val source: StreamStateSource = first as StreamStateSource
                val listener: StateListener = second as StateListener

                listener.onStateChanged(source)
            }
            4 -> {
                val listener: SurfaceRequestListener = first as SurfaceRequestListener

                val request: SurfaceRequestInfo? = second as SurfaceRequestInfo?

                listener.onSurfaceRequest(request)
            }
            5 -> {
                val forwarder: CaptureCallbackForwarder = first as CaptureCallbackForwarder

                val image: CapturedImage = second as CapturedImage

                val tracker: CaptureTracker = forwarder.tracker

                com.facebook.imagepipeline.nativecode.c_2.a()

                // An aborted tracker means no callback will take the image, so it is closed here;
                // otherwise ownership of the image passes to the kind 9 runnable.
                if (tracker.isAborted) {
                    image.close()
                } else {
                    // Throws if the tracker's capture future is not yet done, before markCompleted
                    // runs.
                    StateChecks.checkState(
                        tracker.captureCompleter.future.isDone(),
                        "onImageCaptured() must be called before onFinalResult()")

                    tracker.markCompleted()

                    val request: CaptureRequest = tracker.request
                    // Delivery is moved onto the request's callback executor instead of calling
                    // the callback on this thread.
                    request.callbackExecutor.execute(ActionRunnable(request, image, 9))
                }
            }
            6 -> {
                val forwarder: CaptureCallbackForwarder = first as CaptureCallbackForwarder

                val bitmap: Bitmap? = second as Bitmap?

                val tracker: CaptureTracker = forwarder.tracker

                com.facebook.imagepipeline.nativecode.c_2.a()

                // When aborted, the postview bitmap is simply dropped and nothing is posted.
                if (!tracker.isAborted) {
                    val request: CaptureRequest = tracker.request
                    request.callbackExecutor.execute(ActionRunnable(request, bitmap, 10))
                }
            }
            7 -> {
                val forwarder: CaptureCallbackForwarder = first as CaptureCallbackForwarder

                val error: CaptureFailure? = second as CaptureFailure?

                val tracker: CaptureTracker = forwarder.tracker

                com.facebook.imagepipeline.nativecode.c_2.a()

                // An aborted capture drops the failure silently; otherwise the same done-future
                // check as kind 5 applies before the error is posted as kind 11.
                if (!tracker.isAborted) {
                    StateChecks.checkState(
                        tracker.captureCompleter.future.isDone(),
                        "onImageCaptured() must be called before onFinalResult()")

                    tracker.markCompleted()

                    com.facebook.imagepipeline.nativecode.c_2.a()

                    val request: CaptureRequest = tracker.request
                    request.callbackExecutor.execute(ActionRunnable(request, error, 11))
                }
            }
            8 -> {
                val queue: CaptureQueue = first as CaptureQueue
                val tracker: CaptureTracker = second as CaptureTracker

                queue.trackers.remove(tracker)
            }
            9 -> {
                val request: CaptureRequest = first as CaptureRequest

                val image: CapturedImage? = second as CapturedImage?

                val callback = request.callback
                // Both checks throw NullPointerException before onCaptureSuccess if either the
                // callback or the image is null.
                Objects.requireNonNull(callback)
                Objects.requireNonNull(image)
                callback.onCaptureSuccess(image)
            }
            10 -> {
                val request: CaptureRequest = first as CaptureRequest

                val bitmap: Bitmap? = second as Bitmap?

                val callback = request.callback
                // A missing callback means the postview bitmap is skipped without error, unlike
                // kinds 9 and 11.
                callback?.onPostviewBitmapAvailable(bitmap)
            }
            11 -> {
                val request: CaptureRequest = first as CaptureRequest

                val error: CaptureFailure? = second as CaptureFailure?

                val callback = request.callback
                    ?: throw IllegalStateException("One and only one callback is allowed.")

                callback.onError(error)
            }
            12 -> {
                val runnable = second as Runnable

                try {
                    // Background priority is lower than the default. If setting it fails, the error
                    // is ignored so the runnable still runs.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                } catch (e: Throwable) {
                    // suppressed
                }

                // The lowered priority applies to the thread running this action and stays in
                // effect on it after the runnable returns.
                runnable.run()
            }
            13 -> {
                val camera: CameraHandle = first as CameraHandle
                val observer = second as androidx.lifecycle.G_2

                camera.cameraInfo().stateData().i(observer)
            }
            14 -> {
                val provider: ControlProvider = first as ControlProvider
                val listener: ControlListener = second as ControlListener

                provider.control().register(listener)
            }
            15 -> {
                val registry: ObserverRegistry = first as ObserverRegistry

                val camera: CameraHandle = second as CameraHandle

                // Removal and the emptiness check share registry.lock. When the last camera is
                // removed, releaseCompleter is invoked and then both it and releaseFuture are set
                // to null.
                synchronized (registry.lock) {
                    registry.observers.remove(camera)

                    if (registry.observers.isEmpty()) {
                        registry.releaseCompleter.b(null)

                        registry.releaseCompleter = null;
                        registry.releaseFuture = null;
                    }
                }
            }
            16 -> {
                val adapter: FutureResultAdapter = first as FutureResultAdapter
                val listener: ResultListener = second as ResultListener

                // Only ExecutionException and InterruptedException go to onError; any other
                // exception thrown while reading the value propagates out of run.
                try {
                    listener.onNewValue(adapter.result.value)
                } catch (e: ExecutionException) {
                    listener.onError(e)
                } catch (e: InterruptedException) {
                    listener.onError(e)
                }
            }
            17-> {
                val surface: ManagedSurface = first as ManagedSurface
                val stackTrace = second as String?
                try {
                    // get blocks until the termination future finishes. On success, the
                    // decremented active count is logged next to the total; for example, with
                    // activeCount at 3 the log shows 2.
                    surface.terminationFuture.get()
                    surface.logCounts(
                        ManagedSurface.activeCount.decrementAndGet(),
                        ManagedSurface.totalCount.get(),
                        "Surface terminated")
                } catch (e: Exception) {
                    // On any failure, the stack trace passed as second is logged, and an
                    // IllegalArgumentException carrying closed and useCount is thrown on the
                    // executor thread.
                    CameraLog.error("DeferrableSurface",
                        "Unexpected surface termination for $surface" + "\nStack Trace:\n" + stackTrace
                    )

                    // The closed flag and use count are read under the surface's lock, so the
                    // message shows a consistent pair.
                    synchronized(surface.lock) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surface,
                                surface.closed,
                                surface.useCount
                            ),
                            e
                        )
                    }
                }
            }
            18-> {
                val holder = first as MultiRoleHolder

                val stateObserver = second as ForwardingValueObserver

                val liveData = holder.primary as androidx.lifecycle.F_2

                liveData.i(stateObserver)
            }
            19-> {
                val holder = first as MultiRoleHolder

                val completer = second as androidx.concurrent.futures.k_2

                val liveData = holder.primary as androidx.lifecycle.F_2

                // A null value leads to c with an IllegalStateException; otherwise the wrapped
                // value, which may itself be null, goes to b.
                val state = liveData.d() as StateValue?

                if (state == null) {
                    completer.c(
                        IllegalStateException(
                            "Observable has not yet been initialized with a value."))
                } else {
                    completer.b(state.value)
                }
            }
            20-> {
                val observer = first as ForwardingValueObserver

                val state = second as StateValue

                // The active flag is checked when the value is delivered, so values queued before
                // the observer went inactive are dropped.
                if (observer.active.get()) {
                    observer.delegate.onNewValue(state.value)
                }
            }
            21-> {
                val manager = first as ReactStateManager
                // Kinds 21 and 22 each call flush right after replacing their field; a null is
                // stored as given.
                manager.enabled = second as Boolean?
                manager.flush()
            }
            22-> {
                val manager = first as ReactStateManager
                manager.reactContext = second as ReactContext?
                manager.flush()
            }
            23-> {
                addPending()
            }
            24-> {
                val mediator: SourceMediator = first as SourceMediator
                val source = second as androidx.lifecycle.D_2?

                val observer: ForwardingObserver =
                    ForwardingObserver(IndexedCallback(mediator, 1))

                // A null source throws before the sources list is touched.
                if (source == null) {
                    throw NullPointerException("source cannot be null")
                }

                val newSource =
                    androidx.lifecycle.E_2(source, observer)

                val sources = mediator.sources

                val entry = sources.entryFor(source)

                var existing: Any? = null

                // An existing entry is left unchanged. A new one is appended at the end of the
                // linked list, and entryCount is incremented; when the list is empty, the new
                // entry becomes both start and end.
                if (entry != null) {
                    existing = entry.value
                } else {
                    val added = LinkedEntry(source, newSource)

                    sources.entryCount++

                    val last = sources.end

                    if (last == null) {
                        sources.start = added
                        sources.end = added
                    } else {
                        last.next = added
                        added.previous = last
                        sources.end = added
                    }
                }

                val existingSource = existing as androidx.lifecycle.E_2?

                if (existingSource != null && existingSource.b !== observer) {
                    throw IllegalArgumentException(
                        "This source was already added with the different observer",
                    )
                }

                // Only a newly added source is passed to source.f, and only while the mediator's
                // activeCount is above zero.
                if (existingSource == null && mediator.activeCount > 0) {
                    source.f(newSource)
                }
            }
            25 -> {
                val task = first as TaskRunnable
                val latch = second as CountDownLatch

                try {
                    task.run()
                } finally {
                    // countDown runs in finally, so a thread waiting on the latch is released even
                    // if the task throws.
                    latch.countDown()
                }
            }
            26 -> {
                val completer = first as androidx.concurrent.futures.k_2
                val future = second as androidx.concurrent.futures.n_2

                // The completer is invoked before the future is cancelled with interruption
                // allowed.
                completer.b(null)
                future.cancel(true)
            }
            27 -> {
                val listener = first as ImageWriterReleaseListener
                val writer = second as ImageWriter?

                listener.onImageReleased(writer)
            }
            28 -> {
                val service = first as JobInfoSchedulerService
                val params = second as JobParameters?

                service.jobFinished(params, false)
            }
            else -> {
                // This branch handles every kind not matched above, so an unexpected kind is
                // treated as a buffer listener registration and fails on the cast if the types
                // differ.
                val encoder: VideoEncoderState = first as VideoEncoderState

                val listener: BufferListener = second as BufferListener

                encoder.bufferListeners.add(listener)
            }
        }
    }
}
