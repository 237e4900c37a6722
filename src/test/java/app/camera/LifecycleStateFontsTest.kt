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
import fonts.*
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
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

@RunWith(RobolectricTestRunner::class)
class LifecycleStateFontsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun eventsAfterPause(started: Int, resumed: Int) =
        K_2().apply { v = false; c = started; e = resumed }.also { TaskRunnable(it, 26).run() }.y.events

    @Test
    fun processPausesAndStopsOnlyWithoutResumedOrStartedActivities() {
        assertEquals(listOf(n_2.ON_PAUSE, n_2.ON_STOP), eventsAfterPause(0, 0))
        assertEquals(listOf(n_2.ON_PAUSE), eventsAfterPause(1, 0))
        assertEquals(emptyList<n_2>(), eventsAfterPause(0, 1))
    }

    @Test
    fun stateManagerHoldsEventsUntilEnabledWithAContext() {
        val manager = ReactStateManager()
        val sent = ArrayList<Any?>()
        manager.handlers["state"] = { _, event -> sent.add(event.payload) }
        ActionRunnable(manager, QueuedEvent("state", 1), 23).run()
        ActionRunnable(manager, QueuedEvent("other", 2), 23).run()
        ActionRunnable(manager, true, 21).run()
        assertEquals(emptyList<Any?>(), sent)
        ActionRunnable(manager, ReactContext(app), 22).run()
        assertEquals(listOf<Any?>(1), sent)
        ActionRunnable(manager, QueuedEvent("state", 3), 23).run()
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
        assertEquals(emptyList<Any>(), seen)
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
        val pool = Executors.newFixedThreadPool(1) as ThreadPoolExecutor
        DispatchRunnable(EmojiInitializer(app), callback, pool, 11).run()
        assertTrue(pool.isShutdown)
        val loader = FontRequestMetadataLoader(app, FontRequest("fonts.test", "com.test.fonts", "emoji"))
        loader.callback = callback
        TaskRunnable(loader, 20).run()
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
