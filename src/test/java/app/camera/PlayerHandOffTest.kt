/*
 * Verifies that each kind-numbered dispatcher (MultiplexedCallback, DispatchingTask,
 * TaskDispatcher, DispatchRunnable, TaskRunnable) routes its subject and arguments to the matching
 * call on media3, ExoPlayer 2, React Native and Guava types. Every listener here appends its
 * arguments to the shared calls list through record. Most tests compare that list in full, so both
 * the content and the order of callbacks are checked. ExoPlayer 2 types are imported under Exo
 * aliases so they can sit beside the media3 classes of the same name.
 */
package app.camera

import android.net.Uri
import android.os.*
import androidx.appcompat.app.AppCompatDelegate
import androidx.media3.common.*
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.*
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import com.facebook.react.*
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.devsupport.PausedInDebuggerOverlayDialogManager
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import com.facebook.react.jstasks.HeadlessJsTaskContext
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.common.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import subtitle.CuesSink
import java.util.concurrent.TimeUnit
import kotlin.math.*
import com.google.android.exoplayer2.Format as ExoFormat
import com.google.android.exoplayer2.PlaybackParameters as ExoPlaybackParameters
import com.google.android.exoplayer2.Player as ExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener as ExoAnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector as ExoCollector
import com.google.android.exoplayer2.audio.AudioAttributes as ExoAudioAttributes
import com.google.android.exoplayer2.audio.AudioRendererEventListener as ExoAudioListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation as ExoEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener as ExoDrmListener
import com.google.android.exoplayer2.text.CueGroup as ExoCueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters as ExoTrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet as ExoFlagSet

@RunWith(RobolectricTestRunner::class)
class PlayerHandOffTest {
    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list.
     */
    private val calls = ArrayList<List<Any?>>()
    /**
     * Packs one callback's arguments into a single list entry, so assertions can match each call
     * as one listOf(...).
     */
    private fun record(vararg values: Any?) { calls.add(values.toList()) }
    /**
     * The media3 and ExoPlayer 2 flag sets hold different values, so an assertion can tell which
     * one reached which listener.
     */
    private val flags = FlagSet(intArrayOf(1))
    private val exoFlags = ExoFlagSet(intArrayOf(2))
    /**
     * The event name is dropped and only the event time and value are recorded, which is what the
     * DispatchingTask assertions compare.
     */
    private val analytics = object : AnalyticsListener {
        override fun onEvent(eventTime: AnalyticsListener.EventTime, name: String, value: Any?) { record(eventTime, value) }
        override fun onEvents(player: Any?, flags: FlagSet) { record(player, flags) }
    }
    private val exoAnalytics = object : ExoAnalyticsListener {
        override fun onEvent(eventTime: ExoAnalyticsListener.EventTime, name: String, value: Any?) { record(eventTime, value) }
        override fun onEvents(player: Any?, flags: ExoFlagSet) { record(player, flags) }
    }
    /**
     * Records a bare marker for the first frame, and records (player, events) for onEvents.
     */
    private val playerListener = object : Player.Listener {
        override fun onRenderedFirstFrame() { record("firstFrame") }
        override fun onEvents(player: Player, events: FlagSet) { record(player, events) }
    }

    @Test
    fun multiplexedCallbackHandsEachKindToItsPlayerCall() {
        // A TIT2 frame: only the MP3 comment predicates (22, 28) refuse it.
        assertEquals(listOf(false, false, true, true), listOf(22, 28, 21, 0).map { MultiplexedCallback(it).evaluate(3, 'T'.code, 'I'.code, 'T'.code, '2'.code) })
        // Position 25 of 100 is a quarter of the way. Kind 13 expects sin(π/8), that is
        // sin(0.25·π/2); kind 14 expects the remaining 0.75, kind 15 the quarter itself and kind 0
        // a flat 1.
        assertEquals(listOf(sin(PI / 8).toFloat(), 0.75f, 0.25f, 1f), listOf(13, 14, 15, 0).map { MultiplexedCallback(it).getGainFactorAt(25, 100) })
        // With kind 0, invoke on the player listener fires onRenderedFirstFrame. On the two
        // analytics listeners it fires onEvents with a null player and the flags passed in.
        MultiplexedCallback(0).invoke(playerListener)
        MultiplexedCallback(0).invoke(analytics, flags)
        MultiplexedCallback(0).invoke(exoAnalytics, exoFlags)
        assertEquals(listOf(listOf("firstFrame"), listOf(null, flags), listOf(null, exoFlags)), calls)
        // The cache key comes from the DataSpec's key, not its URI.
        assertEquals("k", MultiplexedCallback(0).buildCacheKey(DataSpec(Uri.parse("https://h/v.mp4"), "k")))
        // fromBundle reads the "usage" entry into ExoPlayer 2 audio attributes.
        assertEquals(2, (MultiplexedCallback(0).fromBundle(Bundle().apply { putInt("usage", 2) }) as ExoAudioAttributes).usage)
    }

    @Test
    fun dispatchingTaskForwardsEventTimeAndValueToTheCollectorOfItsKind() {
        // Each media3 pair is a kind plus the value that DispatchingTask must pass through
        // unchanged, together with the shared event time.
        val time = AnalyticsListener.EventTime(7)
        val media3 = listOf(
            10 to PlaybackParameters(), 11 to TrackSelectionParameters(), 12 to Player.Commands(), 14 to AudioAttributes(),
            15 to Metadata(), 16 to Tracks(), 17 to listOf("cue"), 18 to DeviceInfo(), 19 to VideoSize(), 20 to CueGroup(listOf()),
        )
        // A distinct time of 8 keeps ExoPlayer 2 calls apart from media3 ones. Here kind 0 carries
        // the cue list.
        val exoTime = ExoAnalyticsListener.EventTime(8)
        val exo = listOf(
            23 to ExoAudioAttributes(1, 0, 1), 24 to ExoPlaybackParameters(), 26 to ExoCueGroup(listOf()),
            27 to ExoPlayer.Commands(), 28 to ExoTrackSelectionParameters(), 0 to listOf("cue"),
        )
        for ((kind, value) in media3) DispatchingTask(time, value, kind).invoke(analytics)
        for ((kind, value) in exo) DispatchingTask(exoTime, value, kind).invoke(exoAnalytics)
        val player = SimpleBasePlayer()
        val exoPlayer = object : ExoPlayer {}
        // With a collector subject and kind 0, invoke ends in onEvents carrying the player given
        // here, not a null one.
        DispatchingTask(DefaultAnalyticsCollector(), player, 0).invoke(analytics, flags)
        DispatchingTask(ExoCollector(), exoPlayer, 0).invoke(exoAnalytics, exoFlags)
        // The exact order is every media3 event, then every ExoPlayer 2 event, then the two
        // onEvents calls.
        assertEquals(media3.map { listOf(time, it.second) } + exo.map { listOf(exoTime, it.second) } +
            listOf(listOf(player, flags), listOf(exoPlayer, exoFlags)), calls)
    }

    @Test
    fun taskDispatcherPassesSamplesCuesTrackInfosAndPlayerEvents() {
        val extractor = FragmentedMp4Extractor()
        val bytes = ParsableByteArray(byteArrayOf(6))
        // Kind 0 on an extractor hands the timestamp and buffer to its SEI sample list as one
        // pair.
        TaskDispatcher(extractor, 0).consume(5L, bytes)
        assertEquals(listOf(5L to bytes), extractor.seiSamples)
        val cues = CuesWithTiming(listOf("hi"), 0, 1000)
        val subtitles = SubtitleExtractor()
        val sunk = ArrayList<CuesWithTiming>()
        // Kind 27 stores cues in the SubtitleExtractor, while kind 0 passes them to a plain sink;
        // both keep the same object.
        TaskDispatcher(subtitles, 27).accept(cues)
        TaskDispatcher(CuesSink { sunk.add(it) }, 0).accept(cues)
        assertEquals(listOf(cues), subtitles.cues)
        assertEquals(listOf(cues), sunk)
        val group = TrackGroup(Format(), Format())
        // One TrackInfo is built per track in the group: renderer index 2 for all, the track index
        // by position and the support value from the array. This gives [2, 0, 4] and [2, 1, 3].
        val infos = TaskDispatcher(DefaultTrackSelector.Parameters(), 0).create(2, group, intArrayOf(4, 3))!!
            .map { it as DefaultTrackSelector.TrackInfo }
        assertEquals(listOf(listOf(2, 0, 4), listOf(2, 1, 3)), infos.map { listOf(it.rendererIndex, it.trackIndex, it.support) })
        val player = SimpleBasePlayer()
        // Kind 0 on a player calls onEvents with that player and the given flags.
        TaskDispatcher(player, 0).invoke(playerListener, flags)
        assertEquals(listOf(listOf(player, flags)), calls)
    }

    @Test
    fun dispatchRunnableHandsFuturesPlayerEventsAndReactCallsOn() {
        // Argument order is subject, argument, extra, then kind, matching DispatchRunnable's
        // constructor.
        fun run(kind: Int, subject: Any?, argument: Any?, extra: Any?) = DispatchRunnable(subject, argument, extra, kind).run()
        val output = SettableFuture.create<Any?>()
        // Kind 14 applies the async function to the input future's value and sets the output from
        // the result, so "a" becomes "a!".
        run(14, Futures.immediateFuture("a"), output, AsyncFunction<Any?, Any?> { Futures.immediateFuture("$it!") })
        assertEquals("a!", output.get())
        val set = SettableFuture.create<Any?>()
        // Kind 15 runs the runnable, recorded as "ran", and sets the future to the extra value.
        run(15, set, Runnable { record("ran") }, "v")
        assertEquals("v", set.get())

        val format = Format()
        val evaluation = DecoderReuseEvaluation("c2.vp9", 1)
        val exoFormat = ExoFormat()
        val exoEvaluation = ExoEvaluation("c2.avc", 0)
        val error = Exception("drm")
        val loadData = MediaLoadData(1, 2)
        // Kinds 16, 22 and 25 wrap the listener in the dispatcher and pass the format and reuse
        // evaluation as arguments.
        run(16, AudioRendererEventListener.EventDispatcher(object : AudioRendererEventListener {
            override fun onAudioInputFormatChanged(format: Format?, evaluation: DecoderReuseEvaluation?) { record(format, evaluation) }
        }), format, evaluation)
        // Kinds 17, 23 and 24 build the dispatcher with a window index (3, 4, 5) and pass the
        // listener as the argument, so the recorded index comes from the dispatcher.
        run(17, DrmSessionEventListener.EventDispatcher(3), object : DrmSessionEventListener {
            override fun onDrmSessionManagerError(windowIndex: Int, error: Exception?) { record(windowIndex, error) }
        }, error)
        run(22, ExoAudioListener.EventDispatcher(object : ExoAudioListener {
            override fun onAudioInputFormatChanged(format: ExoFormat?, evaluation: ExoEvaluation?) { record(format, evaluation) }
        }), exoFormat, exoEvaluation)
        run(23, ExoDrmListener.EventDispatcher(4), object : ExoDrmListener {
            override fun onDrmSessionManagerError(windowIndex: Int, error: Exception?) { record(windowIndex, error) }
        }, error)
        run(24, MediaSourceEventListener.EventDispatcher(5), object : MediaSourceEventListener {
            override fun onDownstreamFormatChanged(windowIndex: Int, data: MediaLoadData?) { record(windowIndex, data) }
        }, loadData)
        run(25, VideoRendererEventListener.EventDispatcher(object : VideoRendererEventListener {
            override fun onVideoInputFormatChanged(format: ExoFormat?, evaluation: ExoEvaluation?) { record(format, evaluation) }
        }), exoFormat, exoEvaluation)
        // The order follows the kinds as they were run, after the "ran" entry from kind 15.
        assertEquals(
            listOf(listOf("ran"), listOf(format, evaluation), listOf(3, error), listOf(exoFormat, exoEvaluation),
                listOf(4, error), listOf(5, loadData), listOf(exoFormat, exoEvaluation)),
            calls,
        )

        val preloads = BasePreloadManager<Any>()
        val preloadError = PreloadException("gone", null)
        val source = object : MediaSource {}
        // Kind 18 records the error together with the media source it belongs to.
        run(18, preloads, preloadError, source)
        assertEquals(listOf(preloadError to source), preloads.errors)
        val tasks = HeadlessJsTaskContext()
        val config = HeadlessJsTaskConfig("callTask", null)
        val service = object : HeadlessJsTaskService() {}
        // Kind 19 starts the task: the single id the service tracks must map to this config in the
        // task context.
        run(19, tasks, config, service)
        assertSame(config, tasks.activeTasks[service.activeTasks.single()])
        val manager = ReactInstanceManager()
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val told = ArrayList<Any>()
        // Kind 20 makes the context current and notifies every listener in the array with it.
        run(20, manager, arrayOf(ReactInstanceEventListener { told.add(it) }), context)
        assertSame(context, manager.currentReactContext)
        assertEquals(listOf(context), told)
        val overlay = PausedInDebuggerOverlayDialogManager()
        val resume = DevSupportManager.PausedInDebuggerOverlayCommandListener {}
        // Kind 21 shows the overlay message and keeps the resume listener.
        run(21, overlay, "Paused in debugger", resume)
        assertEquals("Paused in debugger", overlay.shownMessage)
        assertSame(resume, overlay.listener)
    }

    @Test
    fun taskRunnableQuitsQueuesSetsTheSchemeAndReachesThePlayer() {
        val handlerThread = HandlerThread("queue").apply { start() }
        val queue = MessageQueueThreadImpl("queue", handlerThread.looper)
        // Kind 15 on a message queue thread quits its looper, so the handler thread ends within
        // the five-second join.
        TaskRunnable(queue, 15).run()
        handlerThread.join(5000)
        assertFalse(handlerThread.isAlive)
        val looperFuture = SimpleSettableFuture<Looper>()
        // Kind 16 prepares a looper on the thread it runs on and hands it out through the future.
        // That looper must belong to the same thread, and quitting it lets the thread end.
        val thread = Thread(TaskRunnable(looperFuture, 16)).apply { start() }
        val looper = looperFuture.get(5, TimeUnit.SECONDS)!!
        assertSame(thread, looper.thread)
        looper.quit()
        thread.join(5000)
        assertFalse(thread.isAlive)

        // Kind 21 with the string "dark" sets the default night mode to MODE_NIGHT_YES.
        TaskRunnable("dark", 21).run()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.defaultNightMode)
        val collector = DefaultAnalyticsCollector()
        // Kind 27 releases the collector, and kind 28 starts exactly one manifest load on the
        // source.
        TaskRunnable(collector, 27).run()
        assertTrue(collector.released)
        val manifestSource = SsMediaSource()
        TaskRunnable(manifestSource, 28).run()
        assertEquals(1, manifestSource.manifestLoads)
    }
}
