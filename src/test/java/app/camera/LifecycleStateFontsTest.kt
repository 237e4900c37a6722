package app.camera

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.K_2
import androidx.lifecycle.n_2
import app.emoji.MetadataLoaderCallback
import app.fontrequest.FontRequestMetadataLoader
import app.holder.MultiRoleHolder
import app.react.QueuedEvent
import app.react.ReactStateManager
import callbacks.ChangeObserver
import com.facebook.react.bridge.ReactContext
import fonts.FontRequest
import fonts.FontResult
import fonts.HandlerExecutor
import media.Player
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import player.ModuleRequest
import player.PlayerCallbacks
import runtime.EmojiInitializer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LifecycleStateFontsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun processPausesAndStopsOnlyWithoutResumedOrStartedActivities() {
        val idle = K_2().apply { v = false }
        TaskRunnable(idle, 26).run()
        assertEquals(listOf(n_2.ON_PAUSE, n_2.ON_STOP), idle.y.events)
        val started = K_2().apply { v = false; c = 1 }
        TaskRunnable(started, 26).run()
        assertEquals(listOf(n_2.ON_PAUSE), started.y.events)
        val resumed = K_2().apply { v = false; e = 1 }
        TaskRunnable(resumed, 26).run()
        assertEquals(emptyList<n_2>(), resumed.y.events)
    }

    @Test
    fun stateManagerHoldsEventsUntilEnabledWithAContext() {
        val manager = ReactStateManager()
        val sent = ArrayList<Any?>()
        manager.handlers["state"] = { _, event -> sent.add(event.payload) }
        ActionRunnable(manager, QueuedEvent("state", 1), 23).run()
        ActionRunnable(manager, QueuedEvent("other", 2), 23).run()
        ActionRunnable(manager, true, 21).run()
        assertEquals(emptyList<Any?>(), sent) // no context yet
        ActionRunnable(manager, ReactContext(app), 22).run()
        assertEquals(listOf<Any?>(1), sent)
        ActionRunnable(manager, QueuedEvent("state", 3), 23).run() // goes out at once
        assertEquals(listOf<Any?>(1, 3), sent)
        manager.handlers["other"] = { _, event -> sent.add(event.payload) }
        TaskRunnable(manager, 8).run()
        assertEquals(listOf<Any?>(1, 3, 2), sent)
    }

    @Test
    fun videoViewPreparesEachNewPlayerOnce() {
        val errors = ArrayList<String>()
        val request = ModuleRequest(PlayerCallbacks { _, _, code -> errors.add(code) })
        val player = Player()
        DispatchRunnable(request, player, request, 10).run()
        DispatchRunnable(request, player, request, 10).run()
        assertEquals(1, player.prepareCount)
        val failing = object : Player() { override fun prepare() = throw IllegalStateException("codec") }
        val flagged = ModuleRequest(PlayerCallbacks { _, _, _ -> })
        DispatchRunnable(request, failing, flagged, 10).run()
        assertEquals(listOf("1001"), errors)
        assertEquals(true to false, flagged.errorOccurred to request.errorOccurred)
    }

    @Test
    fun fontResultsReachTheObserverOnItsHandler() {
        val seen = ArrayList<Any>()
        val observer = object : ChangeObserver {
            override fun onTypefaceRetrieved(typeface: Typeface) { seen.add(typeface) }
            override fun onTypefaceRequestFailed(reason: Int) { seen.add(reason) }
        }
        val holder = MultiRoleHolder(observer, HandlerExecutor(Handler(Looper.getMainLooper())), 0)
        holder.dispatchFontResult(FontResult(Typeface.DEFAULT, 0))
        holder.dispatchFontResult(FontResult(null, 3))
        assertEquals(emptyList<Any>(), seen) // posted, not run in place
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Any>(Typeface.DEFAULT, 3), seen)
    }

    @Test
    fun emojiFontLoadFailsWithoutAProvider() {
        val failures = ArrayList<String?>()
        val callback = object : MetadataLoaderCallback() {
            override fun onLoaded(metadata: EmojiMetadata) { failures.add("loaded") }
            override fun onFailed(throwable: Throwable?) { failures.add(throwable?.message) }
        }
        val pool = ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        DispatchRunnable(EmojiInitializer(app), callback, pool, 11).run()
        assertTrue(pool.isShutdown)
        // The loader's own task reports a missing provider package and lets go of the callback.
        val loader = FontRequestMetadataLoader(app, FontRequest("fonts.test", "com.test.fonts", "emoji"))
        loader.executor = java.util.concurrent.Executor { it.run() }
        loader.load(callback)
        assertEquals(listOf("EmojiCompat font provider not available on this device.", "fetchFonts failed (1)"), failures)
        assertEquals(null, loader.callback)
    }

    @Test
    fun recentEmojiAreReadFromThePickerPreferences() {
        assertEquals(emptyList<String>(), MultiRoleHolder(app, 29).secondary)
        app.getSharedPreferences("androidx.emoji2.emojipicker.preferences", 0).edit()
            .putString("pref_key_recent_emoji", "😀,👍").commit()
        assertEquals(listOf("😀", "👍"), MultiRoleHolder(app, 29).secondary)
    }
}
