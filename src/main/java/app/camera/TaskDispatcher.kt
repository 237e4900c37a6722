/*
 * Routes many unrelated callbacks through one class: each instance holds a target object and a
 * kind code, and each interface method casts the target to the type it expects. For methods with
 * several branches, the kind picks the branch. The routed work covers gzip JSON uploads over HTTP,
 * camera image and capture-request handling, event-store upkeep inside database transactions,
 * attaching future completers for camera shutdown and stream updates, and delegation for media,
 * crop and input-method calls. `target` and `kind` are set once and never change. A caller must
 * pair each method with the target type its kind expects, or the casts throw ClassCastException.
 */
package app.camera

import activityresult.ActivityResult
import activityresult.ResultCallback
import analysis.ImageAnalyzer
import android.app.Activity
import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.ContentInfo
import android.view.inputmethod.InputConnection
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingBufferQueue
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import app.holder.CaptureNode
import app.holder.MultiRoleHolder
import cachekey.CacheKey
import cameracore.CameraRepository
import cameracore.CursorFunction
import cameracore.ImageAvailableListener
import cameracore.ImageReaderProxy
import cameracore.SessionConfigBuilder
import capture.ProcessingRequest
import cct.BackendResponse
import cct.CctBackend
import cctmodel.LogRequest
import cctmodel.LogResponse
import com.canhub.cropper.CropImageActivity
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.encoders.EncodingException
import eventstore.SQLiteEventStore
import expo.modules.camera.analyzers.BarcodeAnalyzer
import filter.KeyPredicate
import functions.FutureFactory
import futures.AsyncFunction
import futures.ImmediateFuture
import imagewriter.ImageForwarder
import inputcontent.InputContentInfoImpl
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import logging.TransportLog
import metrics.ClientMetrics
import metrics.DropReason
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util
import picker.ImagePicker
import processing.SettableSurface
import processing.SurfaceOutputImpl
import subtitle.CuesSink
import sync.CriticalSection
import transport.TransportContext
import uploader.MetricsUploadJob
import uploader.Uploader
import video.StreamUpdateCallback
import video.VideoCaptureUseCase

// `kind` selects which wrapped callback the shared methods run for `target`.
class TaskDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : CallbackToFutureAdapter.Resolver<Any?>,
    SizePrioritizer,
    ImageAnalyzer,
    ImageAvailableListener,
    ResultCallback,
    KeyPredicate,
    CriticalSection,
    EventListener.Factory,
    AsyncFunction,
    ListenerSet.IterationFinishedEvent<Any?>,
    DefaultTrackSelector.TrackInfo.Factory,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    BinarySearchSeeker.SeekTimestampConverter,
    ReorderingBufferQueue.OutputConsumer,
    Consumer<Any?>,
    com.google.android.exoplayer2.extractor.BinarySearchSeeker.SeekTimestampConverter {

    /**
     * Uses the session builder as the target with kind 21, which no branch in attachCompleter
     * matches, so calls fall to its final branch. That branch registers a stream-update callback
     * on this builder.
     */
    constructor(videoCapture: VideoCaptureUseCase, sessionConfigBuilder: SessionConfigBuilder) : this(sessionConfigBuilder, 21)

    /**
     * Gzips and POSTs one log request as JSON and turns the outcome into a BackendResponse.
     * Connect and host-lookup failures map to code 500, and encoding or other write failures map
     * to 400, each with no redirect and a wait of 0. Redirects return the Location URL. A 200
     * response returns the server's next-request wait. Any other status returns only its code.
     * IOExceptions thrown after the body is written go to the caller.
     */
    @Throws(IOException::class)
    fun sendRequest(
        request: TransportRequest
    ): BackendResponse {
        // Only a CctBackend target works here; it supplies the read timeout and the encoder.
        val backend = target as CctBackend

        val url = request.url
        // The INFO logs below are guarded by isLoggable, so the format strings are built only when
        // that level is on.
        val tag = TransportLog.tag("CctTransportBackend")
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }

        val connection =
            url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so 301, 302 and 307 reach the check further down and come
        // back to the caller with their Location.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty(
            "User-Agent",
            "datatransport/3.1.9 android/"
        )
        // This header has to match the body, which the block below wraps in a GZIPOutputStream.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty(
            "Content-Type",
            "application/json"
        )
        connection.setRequestProperty(
            "Accept-Encoding",
            "gzip"
        )
        // The API key header is sent only when the request carries a key; without one the request
        // still goes out unauthenticated.
        val apiKey = request.apiKey
        if (apiKey != null) {
            connection.setRequestProperty(
                "X-Goog-Api-Key",
                apiKey
            )
        }

        try {
            // Getting the output stream opens the connection, so connect and DNS failures surface
            // here. Closing the gzip stream through `use` writes the gzip trailer before the
            // response is read.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream)
                    .use { gzipStream: GZIPOutputStream ->
                        backend.dataEncoder.encode(
                            request.payload as LogRequest,
                            BufferedWriter(OutputStreamWriter(gzipStream))
                        )
                    }
            }
        } catch (e: ConnectException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return BackendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return BackendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return BackendResponse(400, null, 0L)
        }

        // Reading the response code waits for the server and runs outside the try, so its
        // IOExceptions go to the caller.
        val responseCode = connection.responseCode
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Status Code: %d", responseCode))
        }

        TransportLog.debug(
            "CctTransportBackend",
            "Content-Type: %s",
            connection.getHeaderField("Content-Type")
        )
        TransportLog.debug(
            "CctTransportBackend",
            "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )

        // Only 301, 302 and 307 count as redirects. For example, a 307 with a Location header
        // returns (307, that URL, 0).
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val location = connection.getHeaderField("Location")
            return BackendResponse(responseCode, URL(location), 0L)
        }

        // Any other non-200 status, such as 404 or 503, returns with no redirect and a wait of 0,
        // and the body is not read.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return BackendResponse(responseCode, null, 0L)
        }

        connection.inputStream.use { inputStream ->
            val bodyStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }

            bodyStream.use { stream ->
                val response = LogResponse.fromJson(
                    BufferedReader(InputStreamReader(stream))
                )
                // The `use` blocks close both streams as this returns from inside them.
                return BackendResponse(
                    responseCode,
                    null,
                    response.nextRequestWaitMillis
                )
            }
        }
    }

    /**
     * Returns a copy of the list with the target size moved to the front, and the input list is
     * never changed. For example, [A, B, C] with target C gives [C, A, B]. If the target is
     * absent, the copy keeps the original order. remove takes out only the first match, so a
     * second copy of the size stays where it was.
     */
    override fun prioritizeSize(value: Int, list: ArrayList<Any?>): List<Any?> {
        val preferredSize = target as Size
        val sorted: MutableList<Any?> = java.util.ArrayList<Any?>(list)
        if (sorted.contains(preferredSize)) {
            sorted.remove(preferredSize)
            sorted.add(0, preferredSize)
        }
        return sorted
    }

    override fun accept(value: Any?) {
        // Kind 27 passes the cues to the extractor's static handler; every other kind sends them
        // to a CuesSink target.
        when (kind) {
            27 -> SubtitleExtractor.a(target as SubtitleExtractor, value as CuesWithTiming)
            else -> (target as CuesSink).onCues(value as CuesWithTiming)
        }
    }

    override fun analyze(image: ImageProxy) {
        (target as BarcodeAnalyzer).analyze(image)
    }

    /**
     * Matches a cache key when it contains the target Uri, so a predicate built from one Uri
     * selects every key that refers to it.
     */
    override fun test(o: Any?): Boolean {
        val uri = target as Uri
        val key = o as CacheKey
        return key.containsUri(uri)
    }

    override fun onImageAvailable(reader: ImageReaderProxy) {
        // Kind 3 counts and handles the image, kind 5 feeds a capture node, and any other kind
        // forwards the image to an image writer.
        when (kind) {
            3 -> {
                val handler = target as CountingImageHandler
                // The count is raised under the handler's lock before handleImage runs, so the
                // count already includes this image when it is handled.
                synchronized(handler.lock) {
                    handler.imageCount++
                }
                handler.handleImage(reader)
            }

            5 -> {
                val node = target as CaptureNode
                // Declared outside the try so the IllegalStateException branch can use it. That
                // branch runs the same retry logic as the null-image path.
                var retrying = false
                try {
                    // acquireLatestImage may return null or throw IllegalStateException. Both
                    // cases end in the same failure handling for the current request.
                    val image = reader.acquireLatestImage()
                    if (image != null) {
                        node.onImageProxyAvailable(image)
                    } else {
                        // With no current request there is nothing to fail, and the missing image
                        // is ignored.
                        val current = node.currentRequest as ProcessingRequest?
                        if (current != null) {
                            // The request id is saved first, and the current request is read again
                            // below. The failure is applied only if the same request is still
                            // current, so a request that replaced it is not failed by mistake.
                            val requestId = current.requestId
                            val failure = ImageAcquireException("Failed to acquire latest image", null)
                            com.facebook.imagepipeline.nativecode.c_2.a()
                            val latest = node.currentRequest as ProcessingRequest?
                            if (latest != null && latest.requestId == requestId) {
                                val callback = latest.callback
                                val pending = callback.request
                                com.facebook.imagepipeline.nativecode.c_2.a()
                                // An aborted request gets no failure, no retry and no app-level
                                // error.
                                if (!callback.isAborted) {
                                    com.facebook.imagepipeline.nativecode.c_2.a()
                                    // Each failure uses up one retry. For example,
                                    // remainingRetries 2 becomes 1 and the request is retried; at
                                    // 0 it is not retried.
                                    val remaining = pending.remainingRetries
                                    val willRetry: Boolean
                                    if (remaining > 0) {
                                        pending.remainingRetries = remaining - 1
                                        willRetry = true
                                    } else {
                                        willRetry = false
                                    }
                                    // Only a final failure is posted to the request's app
                                    // executor, as a BoundRunnable of kind 11 carrying the request
                                    // and the exception.
                                    if (!willRetry) {
                                        com.facebook.imagepipeline.nativecode.c_2.a()
                                        pending.appExecutor.execute(BoundRunnable(pending, failure, 11))
                                    }
                                    // The callback is marked complete, then its completion future
                                    // fails, and only after that is a retry requested. This order
                                    // finishes the old attempt before a new one starts.
                                    callback.markComplete()
                                    callback.completion.setFailure(failure)
                                    if (willRetry) {
                                        callback.retryControl.retryRequest(pending)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: IllegalStateException) {
                    // Same handling as the null-image path, except the failure keeps the
                    // IllegalStateException as its cause.
                    val current = node.currentRequest as ProcessingRequest?
                    if (current != null) {
                        val requestId = current.requestId
                        val failure = ImageAcquireException("Failed to acquire latest image", e)
                        com.facebook.imagepipeline.nativecode.c_2.a()
                        val latest = node.currentRequest as ProcessingRequest?
                        if (latest != null && latest.requestId == requestId) {
                            val callback = latest.callback
                            val pending = callback.request
                            com.facebook.imagepipeline.nativecode.c_2.a()
                            if (!callback.isAborted) {
                                com.facebook.imagepipeline.nativecode.c_2.a()
                                // Same rule as above: a positive remainingRetries is lowered by
                                // one and the request retried, and 0 means the failure is final.
                                val remaining = pending.remainingRetries
                                if (remaining > 0) {
                                    pending.remainingRetries = remaining - 1
                                    retrying = true
                                }
                                if (!retrying) {
                                    com.facebook.imagepipeline.nativecode.c_2.a()
                                    pending.appExecutor.execute(BoundRunnable(pending, failure, 11))
                                }
                                callback.markComplete()
                                callback.completion.setFailure(failure)
                                if (retrying) {
                                    callback.retryControl.retryRequest(pending)
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                val forwarder = target as ImageForwarder
                // The check of `closed` and the queueing happen under the forwarder's lock, so no
                // image is written once the forwarder has been closed under that lock.
                synchronized(forwarder.lock) {
                    if (!forwarder.closed) {
                        val proxy = reader.acquireNextImage()
                        if (proxy != null) {
                            val image = proxy.mediaImage()
                            if (image != null) {
                                // The timestamp is replaced only when overriding is on and a
                                // timestamp has been set; -1 means none has been set, so the image
                                // keeps its own.
                                if (forwarder.overrideTimestamp) {
                                    val timestamp = forwarder.timestampNs
                                    if (timestamp != -1L) {
                                        image.timestamp = timestamp
                                    }
                                }
                                forwarder.imageWriter.queueInputImage(image)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun execute(): Any? {
        // Each kind runs one event-store job: 11 reads dropped-event metrics, 12 deletes old
        // events, 13 clears metrics after an upload, and any other kind schedules uploads.
        when (kind) {
            11 -> {
                val store = target as SQLiteEventStore
                // The builder starts with no time window or global metrics, an empty source list
                // and an empty namespace. The cursor function fills it in from the rows.
                val builder = MetricsBuilder(0)
                builder.timeWindow = null
                builder.sourceMetrics = ArrayList()
                builder.globalMetrics = null
                builder.appNamespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.database()
                // The read runs in a transaction, so all dropped-event counts come from one
                // consistent state. endTransaction in finally rolls back if the query or the
                // mapping throws.
                database.beginTransaction()
                val metrics: ClientMetrics
                try {
                    metrics = SQLiteEventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        CursorFunction(store, map, builder, 4)
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return metrics
            }

            12 -> {
                val store = target as SQLiteEventStore
                // Events older than the configured age are removed. For example, a clock time of
                // 100000 ms and a clean-up age of 60000 ms give a cutoff of 40000, so events
                // stamped before 40000 go.
                val cutoff = store.wallClock.getTime() - store.config.eventCleanUpAgeMs
                val database = store.database()
                database.beginTransaction()
                val deleted: Int
                try {
                    // The count query and the delete use the same cutoff argument inside one
                    // transaction, so every deleted row was first recorded as dropped for being
                    // too old.
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        // Each row holds the count of old events for one transport name, and it is
                        // recorded against that name before the delete.
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordLogEventDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // Returns the number of rows the delete removed.
                return deleted
            }

            13 -> {
                val store = (target as MetricsUploadJob).eventStore as SQLiteEventStore
                val database = store.database()
                database.beginTransaction()
                try {
                    // Clearing the dropped-event counts and setting the last upload time in one
                    // transaction keeps the counts and the time in step. If either statement
                    // fails, both roll back.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.wallClock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }

            else -> {
                val uploader = target as Uploader
                // Reads the transport contexts inside a store transaction, then schedules each one
                // with the uploader's work scheduler.
                val contexts = (uploader.eventStore as SQLiteEventStore).inTransaction(MultiplexedCallback(5)) as Iterable<TransportContext>
                for (context in contexts) {
                    uploader.workScheduler.schedule(context, 1, false)
                }
                return null
            }
        }
    }

    override fun create(call: Call): EventListener {
        return Util.a((target as EventListener), call)
    }

    override fun apply(input: Any?): ListenableFuture<*> {
        return (target as FutureFactory).invoke(input) as ListenableFuture<*>
    }

    /**
     * Delegates to a static SimpleBasePlayer method, passing the target player, the listener being
     * iterated and the flags.
     */
    override fun invoke(listener: Any?, flags: FlagSet) {
        SimpleBasePlayer.s(target as SimpleBasePlayer, listener as Player.Listener, flags)
    }

    override fun onActivityResult(o: Any?) {
        val picker = target as ImagePicker
        val listener = picker.listener
        val result = o as ActivityResult
        // Any result but RESULT_OK cancels and finishes the crop screen.
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            // The picked Uri comes from the result intent when it has one. Otherwise it falls back
            // to the Uri saved for a camera capture.
            var uri = intent?.data
            if (uri == null) {
                uri = picker.cameraUri
            }
            val cropActivity = listener.activity as CropImageActivity
            // With neither Uri, the crop screen is cancelled and finished, the same as a non-OK
            // result.
            if (uri == null) {
                cropActivity.setResult(Activity.RESULT_CANCELED)
                cropActivity.finish()
            } else {
                cropActivity.c = uri
                val cropImageView = cropActivity.v
                cropImageView?.setImageUriAsync(uri)
            }
        } else {
            val cropActivity = listener.activity as CropImageActivity
            cropActivity.setResult(Activity.RESULT_CANCELED)
            cropActivity.finish()
        }
    }

    override fun consume(presentationTimeUs: Long, data: ParsableByteArray) {
        FragmentedMp4Extractor.c(
            target as FragmentedMp4Extractor,
            presentationTimeUs, data
        )
    }

    /**
     * Turns IME-committed content into a ClipData-based payload with source SOURCE_INPUT_METHOD
     * and hands it to the view. It returns false when requesting read permission fails, and
     * otherwise returns true only when the final call returns null.
     */
    fun onCommitContent(inputContentInfo: TaggedHolder, flags: Int, bundle: Bundle?): Boolean {
        val view = target as androidx.appcompat.widget.y_2
        var extras = bundle
        // On API 25 and above with INPUT_CONTENT_GRANT_READ_URI_PERMISSION set, read permission is
        // requested before the content is used. If the request fails, the commit is refused.
        if (Build.VERSION.SDK_INT >= 25 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (inputContentInfo.value as InputContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (inputContentInfo.value as InputContentInfoImpl).unwrap() as Parcelable
            // Copies the caller's bundle rather than changing it, and creates one when none was
            // given, before adding the content info under the extra key.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val info = inputContentInfo.value as InputContentInfoImpl
        val clip: ClipData
        val builder: androidx.core.view.c_2
        // Both builders get the same clip with source SOURCE_INPUT_METHOD. Only the builder type
        // depends on the API level.
        if (Build.VERSION.SDK_INT >= 31) {
            clip = ClipData(info.description, ClipData.Item(info.contentUri))
            builder = TaggedHolder(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val compatBuilder = androidx.core.view.d_2()
            clip = ClipData(info.description, ClipData.Item(info.contentUri))
            compatBuilder.e = clip
            compatBuilder.v = ContentInfo.SOURCE_INPUT_METHOD
            builder = compatBuilder
        }
        // The link Uri and extras are set the same way on either builder type before build.
        builder.c(info.linkUri())
        builder.setExtras(extras)
        return (androidx.core.view.W_2.k(view, builder.build()) == null)
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a((target as RandomTrackSelection.Factory), definition)
    }

    override fun create(rendererIndex: Int, group: TrackGroup, support: IntArray): List<Any?>? {
        return DefaultTrackSelector.b(target as DefaultTrackSelector.Parameters, rendererIndex, group, support)
    }

    /**
     * Converts a time in microseconds to a FLAC sample number for binary-search seeking. Kind 25
     * reads the media3 stream metadata, and any other kind reads the exoplayer2 type.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return when (kind) {
            25 -> (target as FlacStreamMetadata).getSampleNumber(timeUs)
            else -> (target as com.google.android.exoplayer2.extractor.FlacStreamMetadata).getSampleNumber(timeUs)
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Each branch stores or wires the completer and returns a debug tag for the future. The
        // kinds are 0 for CameraX shutdown, 8 for repository deinit, 9 for a holder fetch, 16 and
        // 15 for surface close or termination, and any other kind for a video stream update.
        when (kind) {
            0 -> {
                val instance = target as CameraXInstance

                // The init tracker is cancelled before deinit starts, so shutdown does not wait on
                // an unfinished init.
                instance.initTracker.cancel()

                var future: ListenableFuture<*>

                val repository = instance.cameraRepository
                synchronized(repository.lock) {
                    val isEmpty = repository.cameras.isEmpty()

                    // With no cameras, shutdown reuses a deinit already in progress, or completes
                    // at once through a null-valued immediate future.
                    if (isEmpty) {
                        future = repository.deinitFuture ?: run {
                            ImmediateFuture.nullFuture
                        }
                    } else {
                        var deinit = repository.deinitFuture
                        // The deinit future is created only once and stored. A dispatcher of kind
                        // 8 over the repository becomes its completer source, and that branch
                        // stores the completer as deinitCompleter.
                        if (deinit == null) {
                            deinit = com.facebook.imagepipeline.nativecode.b_2.j(TaskDispatcher(repository, 8))
                            repository.deinitFuture = deinit
                        }
                        // Cameras are moved to the releasing set before any release starts. Each
                        // release then gets a kind-15 listener on the direct executor, and the
                        // live map is cleared under the same lock.
                        repository.releasingCameras.addAll(repository.cameras.values)

                        for (camera in repository.cameras.values) {
                            camera.release().addListener(
                                BoundRunnable(repository, camera, 15), AppExecutors.directExecutor()
                            )
                        }
                        repository.cameras.clear()
                        future = deinit
                    }
                }

                // The shutdown completer is finished from a kind-1 BoundRunnable on the camera
                // executor, only after the deinit future completes.
                future.addListener(BoundRunnable(instance, completer, 1), instance.cameraExecutor)
                return "CameraX shutdownInternal"
            }

            8 -> {
                val repository = target as CameraRepository

                synchronized(repository.lock) {
                    // The lock guards the stored completer along with the camera map used in kind
                    // 0.
                    repository.deinitCompleter = completer
                }
                return "CameraRepository-deinit"
            }

            9 -> {
                val holder = target as MultiRoleHolder
                val fetch = BoundRunnable(holder, completer, 19)

                // The fetch runs off the calling thread on the worker executor. The completer goes
                // with it in the kind-19 BoundRunnable.
                AppExecutors.workerExecutor().execute(fetch)

                // The tag includes the holder and the uptime at which the fetch began, for example
                // "holder [fetch@12345]".
                return "${holder.toString()} [fetch@${SystemClock.uptimeMillis()}]"
            }

            16 -> {
                val surfaceOutput = target as SurfaceOutputImpl
                // Kinds 16 and 15 only store the completer. The owning surface object finishes the
                // future later.
                surfaceOutput.closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }

            15 -> {
                val surface = target as SettableSurface
                surface.terminationCompleter = completer
                return "SettableFuture hashCode: ${surface.hashCode()}"
            }

            else -> {
                val sessionBuilder = target as SessionConfigBuilder
                val hashCode = completer.hashCode()
                // The capture config is tagged with the completer's hash code under the
                // stream-update key, and the returned tag shows the same hash in hex.
                sessionBuilder.captureConfig.tagBundle.tags.put("androidx.camera.video.VideoCapture.streamUpdate", hashCode)
                // The callback and the cancellation runnable share this flag. Cancelling the
                // future runs the kind-13 DispatchRunnable on the direct executor with the flag,
                // the builder and the callback.
                val cancelled = AtomicBoolean(false)
                val callback = StreamUpdateCallback(cancelled, completer, sessionBuilder)
                val removal = DispatchRunnable(cancelled, sessionBuilder, callback, 13)

                // The cancellation listener is added before the callback is attached to the
                // capture config, so a cancel that comes right after attaching still triggers the
                // removal step.
                completer.addCancellationListener(removal, AppExecutors.directExecutor())
                sessionBuilder.captureConfig.addCaptureCallback(callback)
                return String.format(
                    "%s[0x%x]",
                    "androidx.camera.video.VideoCapture.streamUpdate",
                    completer.hashCode()
                )
            }
        }
    }

}
