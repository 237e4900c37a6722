/*
 * Runs one of many small actions chosen by kind against a single untyped target, casting it to the
 * type that branch expects. Most branches make one call such as cancel, close, flush or finish,
 * sometimes after a state check or while holding the target's lock. Kind 20 delegates to
 * loadEmojiTypeface, which fetches a font, builds a typeface and metadata from the mapped font
 * file, and reports the result or the failure to the loader's callback under the loader's lock.
 * Both outcomes then call cleanup. Kinds 0 to 27 have their own branches, and every other value
 * falls to the final else.
 */
package app.camera

import android.os.Trace
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import androidx.camera.video.internal.compat.quirk.DeactivateEncoderSurfaceBeforeStopEncoderQuirk
import androidx.emoji2.emojipicker.EmojiView
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import app.audio.AudioSourceState
import app.bridge.EmojiPickerLayout
import app.callback.MultiCallback
import app.camera2.Camera2Controller
import app.camera2.CameraStateHandler
import app.capture.CaptureCallbackForwarder
import app.dispatch.DispatcherImpl
import app.emoji.MetadataLoaderCallback
import app.encoder.ClosableEncoder
import app.encoder.PendingEncode
import app.encoder.PreviewMap
import app.encoder.VideoEncoderState
import app.fontrequest.FontRequestMetadataLoader
import app.holder.ValueHolder
import app.metadata.MetadataReader
import app.quirk.DeviceQuirks
import app.react.ReactStateManager
import app.recorder.OutputController
import app.recorder.VideoRecorder
import app.recorder.VideoSetupTask
import app.recording.RecordingSession
import app.registry.TrackedSession
import app.retry.TaskReference
import app.session.ServiceSession
import app.stream.PreviewSource
import app.typeface.TypefaceFactory
import app.util.CameraLog
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.modules.appearance.AppearanceModule
import okhttp3.Call

class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {

    private fun loadEmojiTypeface() {
        val loader = target as FontRequestMetadataLoader

            // Returns at once when no callback is registered; the check holds the lock only
            // briefly, and the lock is released during the fetch.
            synchronized(loader.lock) { if (loader.callback == null) return }

            // Try to create metadata.
            try {
                val result = loader.fetchFonts()
                val resultCode = result.resultCode
                if (resultCode == 2) {
                    synchronized(loader.lock) {
                    }
                }
                // Any nonzero result code throws, and the catch below turns this into onFailed;
                // for example, a code of 1 yields the message "fetchFonts result is not OK. (1)".
                if (resultCode != 0) {
                    throw RuntimeException(
                        "fetchFonts result is not OK. ($resultCode)"
                    )
                }
                // Each trace section is closed in a finally block, so begin and end stay paired
                // even when typeface creation, mapping or reading throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val metadataRepo = try {
                    val fonts = arrayOf(result)
                    Trace.beginSection(com.bumptech.glide.d_2.p("TypefaceCompat.createFromFontInfo"))
                    val typeface = try {
                        TypefaceFactory.impl.createFromFontInfo(loader.context, fonts, 0)
                    } finally {
                        Trace.endSection()
                    }
                    val buffer = MetadataLoaderCallback.mapFile(loader.context, result.uri)
                    // A failed mapping or typeface creation becomes a RuntimeException, which
                    // reaches onFailed through the outer catch.
                    if (buffer == null || typeface == null) {
                        throw RuntimeException("Unable to open file.")
                    }
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    try {
                        EmojiMetadata(typeface, MetadataReader.read(buffer))
                    } finally {
                        Trace.endSection()
                    }
                } finally {
                    Trace.endSection()
                }
                // The callback is read again under the lock, since it may have been cleared during
                // loading; the safe call skips delivery when it is null.
                synchronized(loader.lock) {
                    loader.callback?.onLoaded(metadataRepo)
                }
                // cleanup runs on both the success path and the failure path.
                loader.cleanup()
            } catch (t: Throwable) {
                synchronized(loader.lock) {
                    loader.callback?.onFailed(t)
                }
                loader.cleanup()
            }
        }

    override fun run() {
        when(kind) {
            0 -> {
                val queue = target as ImageAnalysisQueue
                // The scheduled task is cleared and the pending image is taken under queue.lock,
                // and process also runs while the lock is held, so only one image is processed at
                // a time.
                synchronized(queue.lock) {
                    queue.scheduledTask = null
                    val image = queue.pendingImage
                    if (image != null) {
                        queue.pendingImage = null
                        queue.process(image)
                    }
                }
            }
            1 -> {
                val update = target as PendingUpdate
                update.commit()
            }
            2 -> {
                val call = target as Call
                call.cancel()
            }
            3 -> {
                val holder = target as CaptureStageHolder
                // The stage's value may be null, in which case nothing is notified.
                val forwarder = (holder.stage as ValueHolder).value as CaptureCallbackForwarder?
                if (forwarder != null) {
                    forwarder.tracker.notifyStarted()
                }
            }
            4 -> {
                val layout = target as EmojiPickerLayout
                // Uses EXACTLY specs with the current width and height, then lays out at the
                // current bounds, so measurement and layout run again without changing the view's
                // size.
                layout.measure(
                    View.MeasureSpec.makeMeasureSpec(layout.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(layout.height, View.MeasureSpec.EXACTLY)
                )

                layout.layout(layout.left, layout.top, layout.right, layout.bottom)
            }
            5 -> {
                val handler = target as CameraStateHandler
                // finishClose(false) is called only when the controller's state is 4 or 5; any
                // other state makes this a no-op.
                if (handler.controller.state == 4 || handler.controller.state == 5) {
                    handler.controller.finishClose(false)
                }
            }
            6 -> {
                val callback = target as MultiCallback
                // reopen runs only when the controller's state is 10.
                if ((callback.payload as Camera2Controller).state == 10) {
                    (callback.payload as Camera2Controller).reopen()
                }
            }
            7 -> {
                val future = target as androidx.concurrent.futures.n_2
                future.cancel(true)
            }
            8 -> {
                val manager = target as ReactStateManager
                manager.flush()
            }
            9 -> {
                val session = target as ServiceSession
                (session.dispatcher as DispatcherImpl).post(IndexedRunnable(session, 14))
            }
            10 -> {
                val encoder = target as ClosableEncoder
                encoder.close()
            }
            11 -> {
                val encoder = target as VideoEncoderState
                // The flag is set before update, so the update sees the stop request; kind 13
                // follows the same order for audio.
                encoder.stopRequested = true
                encoder.update()
            }
            12 -> {
                val holder = target as InputPreviewHolder
                // A null preview map is skipped; otherwise every entry in it is released.
                val previews = holder.previews as PreviewMap?
                if (previews != null) {
                    for (entry in previews.values) {
                        entry.release()
                    }
                }
            }
            13 -> {
                val audio = target as AudioSourceState
                audio.stopRequested = true
                audio.update()
            }
            14 -> {
                val source = target as PreviewSource
                val previews = source.previews as PreviewMap?
                if (previews != null) {
                    for (entry in previews.values) {
                        entry.release()
                    }
                }
            }
            15 -> {
                MessageQueueThreadImpl.a(target as MessageQueueThreadImpl)
            }
            16 -> {
                MessageQueueThreadImpl.Companion.a(target as SimpleSettableFuture<*>)
            }
            17-> {
                val headerIcon = target as ImageView
                headerIcon.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            }
            18-> {
                val emojiView = target as EmojiView
                emojiView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            }
            19-> {
                val session = target as TrackedSession
                // detach runs before the registry lock is taken.
                session.detach()
                val registry = session.registry
                val keys = session.keys
                synchronized(registry.lock) {
                    // With null keys, every key in the registry is visited; keys that are missing
                    // from the registry are skipped instead of being passed to refresh as null.
                    val iterator = (keys ?: registry.entries.keys).iterator()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        if (registry.entries.containsKey(key)) {
                            registry.refresh(registry.entries[key])
                        }
                    }
                }
            }
            20-> {
                this.loadEmojiTypeface()
            }
            21-> {
                AppearanceModule.a(target as String?)
            }
            22-> {
                val session = target as RecordingSession
                CameraLog.debug("Recorder", "The source didn't become non-streaming before timeout. Waited 1000ms")
                // The surface is deactivated only when the device quirk list contains this quirk;
                // otherwise the timeout is only logged.
                if (DeviceQuirks.all.get(DeactivateEncoderSurfaceBeforeStopEncoderQuirk::class.java) != null) {
                    VideoRecorder.deactivateSurface(session)
                }
            }
            23 -> {
                val task = (target as TaskReference).task as VideoSetupTask
                // A cancelled task does nothing. Otherwise, a kind 12 TripleArgRunnable is
                // attached to the setup future and runs on the recorder's executor once that
                // future completes.
                if (!task.cancelled) {
                    CameraLog.debug("Recorder", "Retry setupVideo #" + task.retryCount)
                    val recorder = task.recorder
                    recorder.setupFuture().addListener(TripleArgRunnable(task, task.surfaceRequest, task.config, 12), recorder.executor)
                }
            }
            24 -> {
                val controller = target as OutputController
                controller.finish()
            }
            25 -> {
                ((target as PendingEncode).completer as androidx.concurrent.futures.k_2).b(null)
            }
            26 -> {
                val owner = target as androidx.lifecycle.K_2
                val registry = owner.y

                // ON_PAUSE is dispatched, and v is set, only when e is 0. ON_STOP then follows
                // only when c is 0 and v is true, whether v was set here or earlier, and w is set
                // afterwards.
                if (owner.e == 0) {
                    owner.v = true
                    registry.e(androidx.lifecycle.n_2.ON_PAUSE)
                }

                if (owner.c == 0 && owner.v) {
                    registry.e(androidx.lifecycle.n_2.ON_STOP)
                    owner.w = true
                }
            }
            27 -> {
                DefaultAnalyticsCollector.R(target as DefaultAnalyticsCollector)
            }
            else -> {
                // Every kind not matched above, including negative values, is treated as this
                // media source case.
                SsMediaSource.a(target as SsMediaSource)
            }
        }
    }
}
