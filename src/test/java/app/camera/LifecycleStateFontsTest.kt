/*
 * Robolectric checks for the kind-numbered runnables and MultiRoleHolder against process
 * lifecycle, React state, video playback, font and emoji loading code. Each test builds a subject,
 * runs the runnable with a kind that picks the behaviour, and asserts on what was recorded. The
 * font test depends on order: results posted to the main looper stay invisible until that looper
 * is idled. A first emoji load then runs with no provider registered, and only after that are the
 * fake Fonts provider and its backing file installed for a second load.
 */
package app.camera

import android.content.*
import android.content.pm.*
import android.graphics.Typeface
import android.net.Uri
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
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper
import player.ModuleRequest
import player.PlayerCallbacks
import runtime.EmojiInitializer
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class LifecycleStateFontsTest {
    // The Robolectric application serves as the context for React, emoji loading, shared
    // preferences and the provider's files directory.
    private val app = RuntimeEnvironment.getApplication()

    // Sets v to false, c to the started count and e to the resumed count, runs kind 26 on that
    // object and returns the events it recorded in y. For example, (0, 0) should yield ON_PAUSE
    // then ON_STOP.
    private fun eventsAfterPause(started: Int, resumed: Int) =
        K_2().apply { v = false; c = started; e = resumed }.also { TaskRunnable(it, 26).run() }.y.events

    @Test
    fun processPausesAndStopsOnlyWithoutResumedOrStartedActivities() {
        // A started count alone still pauses but no longer stops, and a resumed count suppresses
        // both events.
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
        // Enabling without a context delivers nothing, and both events stay queued.
        ActionRunnable(manager, true, 21).run()
        assertEquals(emptyList<Any?>(), sent)
        // Supplying the context flushes only the "state" event; "other" has no handler yet and is
        // kept back.
        ActionRunnable(manager, ReactContext(app), 22).run()
        assertEquals(listOf<Any?>(1), sent)
        // Once the manager is enabled with a context, a new event is delivered at once instead of
        // being queued.
        ActionRunnable(manager, QueuedEvent("state", 3), 23).run()
        assertEquals(listOf<Any?>(1, 3), sent)
        manager.handlers["other"] = { _, event -> sent.add(event.payload) }
        // Kind 8 goes through the queue again after a handler for "other" is added, which is how
        // the held payload 2 arrives last.
        TaskRunnable(manager, 8).run()
        assertEquals(listOf<Any?>(1, 3, 2), sent)
    }

    @Test
    fun videoViewPreparesEachNewPlayerOnce() {
        val errors = ArrayList<String>()
        // Only the third callback argument, the error code, is recorded.
        val request = ModuleRequest(PlayerCallbacks { _, _, code -> errors.add(code) })
        val player = Player()
        // Running the same request and player twice must prepare that player a single time.
        DispatchRunnable(request, player, request, 10).run()
        DispatchRunnable(request, player, request, 10).run()
        assertEquals(1, player.prepareCount)
        val failing = object : Player() { override fun prepare() = throw IllegalStateException("codec") }
        val flagged = ModuleRequest(PlayerCallbacks { _, _, _ -> })
        // When prepare fails, the code "1001" is reported through the first argument's callbacks.
        // The error flag is set only on the third argument, so request stays unflagged.
        DispatchRunnable(request, failing, flagged, 10).run()
        assertEquals(listOf("1001"), errors)
        assertEquals(true to false, flagged.errorOccurred to request.errorOccurred)
    }

    class Fonts : SearchRecentSuggestionsProvider() { // A font provider
        override fun onCreate() = true
        /**
         * MatrixCursor takes its columns from the caller's projection, and addRow requires the row
         * length to match, so this one fixed row fits only a two-column projection.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = android.database.MatrixCursor(p).apply { addRow(arrayOf(1, 0)) }
        /**
         * Every URI opens the same file "e" in the app files directory, which the test writes
         * before the second load.
         */
        override fun openFile(u: Uri, m: String) = android.os.ParcelFileDescriptor.open(File(context!!.filesDir, "e"), 1 shl 28)
    }

    @Test
    fun fontResultsReachTheirCallbacks() {
        val seen = ArrayList<Any?>()
        // One object serves as both callback types, so every typeface, failure reason, metadata
        // buffer and error message lands in seen in arrival order.
        val callback = object : MetadataLoaderCallback(), ChangeObserver {
            override fun onTypefaceRetrieved(typeface: Typeface) { seen.add(typeface) }
            override fun onTypefaceRequestFailed(reason: Int) { seen.add(reason) }
            override fun onLoaded(metadata: EmojiMetadata) { seen.add(metadata.metadata) }
            override fun onFailed(throwable: Throwable?) { seen.add(throwable?.message) }
        }
        // The two font results go to an executor on the main looper, so they run only when that
        // looper is idled.
        MultiRoleHolder(callback, HandlerExecutor(Handler(Looper.getMainLooper())), 0).run {
            dispatchFontResult(FontResult(Typeface.DEFAULT, 0))
            dispatchFontResult(FontResult(null, 3))
        }
        assertTrue(seen.isEmpty())
        ShadowLooper.idleMainLooper()
        // Each load runs kind 11 on a fresh single-thread pool and waits up to nine seconds.
        // awaitTermination returns true only if that pool was shut down and finished, so a true
        // result also shows that the load shut its executor down.
        val load = { Executors.newFixedThreadPool(1).let { DispatchRunnable(EmojiInitializer(app), callback, it, 11).run(); it.awaitTermination(9, TimeUnit.SECONDS) } }
        // With no provider registered, this load ends in the "not available" message.
        assertTrue(load())
        // Kind 20 must drop the loader's callback reference.
        FontRequestMetadataLoader(app, FontRequest("fonts", "", "")).let { it.callback = callback; TaskRunnable(it, 20).run(); assertNull(it.callback) }
        // A system app serves a font whose 'meta' table holds "Emji" data.
        File(app.filesDir, "e").writeBytes(ByteBuffer.allocate(60).apply { intArrayOf(65536, 65536, 0, 0x6d657461, 0, 28, 32, 0, 0, 0, 1, 0x456d6a69, 28, 4, 0x456d6a69).forEach { putInt(it) } }.array())
        // The provider entry uses authority "fonts" to match the FontRequest and marks its owning
        // application as a system app.
        val info = ProviderInfo().apply { authority = "fonts"; packageName = "fonts"; name = Fonts::class.java.name; applicationInfo = ApplicationInfo().apply { flags = ApplicationInfo.FLAG_SYSTEM } }
        // Both the provider and an intent filter for the emoji font action are registered under
        // the same component name.
        Shadows.shadowOf(app.packageManager).run { addOrUpdateProvider(info); addIntentFilterForProvider(info.componentName, IntentFilter("androidx.content.action.LOAD_EMOJI_FONT")) }
        assertTrue(load())
        // The expected order is the two posted font results, then the load failure messages, then
        // the metadata read from the served file. The metadata is compared as a ByteBuffer of the
        // bytes of "Emji".
        assertEquals(listOf(Typeface.DEFAULT, 3, "EmojiCompat font provider not available on this device.", "fetchFonts failed (1)", ByteBuffer.wrap("Emji".toByteArray())), seen)
    }

    @Test
    fun recentEmojiAreReadFromThePickerPreferences() {
        // Without the preference key, the recent list is empty rather than null.
        assertEquals(emptyList<String>(), MultiRoleHolder(app, 29).secondary)
        // commit() writes synchronously, so a holder created right after sees the comma-separated
        // value split into entries in stored order.
        app.getSharedPreferences("androidx.emoji2.emojipicker.preferences", 0).edit()
            .putString("pref_key_recent_emoji", "😀,👍").commit()
        assertEquals(listOf("😀", "👍"), MultiRoleHolder(app, 29).secondary)
    }
}
