/*
 * Checks SwitchFunction, whose last argument picks what invoke does. Kind 1 writes an event name
 * and data map into a WritableMap, and kind 7 tests a state against a list and reports matches to
 * a callback. Kind 99 completes a future with a deferred's value, and -1 completes it with the
 * passed exception. It also checks that an emoji pick on a picker view becomes a PayloadEvent for
 * that view's id.
 */
package app.bridge

import com.emojipopup.EmojiPopupViewManager
import com.facebook.react.bridge.*
import expo.modules.fetch.ResponseState
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class SwitchFunctionTest {
    @Test
    fun writesEventNameAndDataIntoTheMap() {
        val map = Arguments.createMap()
        SwitchFunction("callAccepted", mapOf("room" to "r1", "note" to null), 1).invoke(map)
        assertEquals("callAccepted", map.getString("event"))
        // Null values survive as entries, so the key note is present with null rather than
        // dropped.
        assertEquals(mapOf("room" to "r1", "note" to null), data(map))
        val empty = Arguments.createMap()
        // A null data map still writes an empty data entry.
        SwitchFunction("e", null, 1).invoke(empty)
        assertEquals(emptyMap<String, Any?>(), data(empty))
    }

    /**
     * Reads the nested data map back as a plain map for comparison.
     */
    private fun data(map: WritableMap) = (map.toHashMap()["data"] as ReadableMap).toHashMap()

    @Test
    fun emojiPickOnAPickerViewGoesOutAsAnEventOfThatView() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val layout = EmojiPopupViewManager().createViewInstance(context).apply { id = 42 }
        layout.emojiPickerView.onEmojiPicked("🎉")
        val event = context.eventDispatcher.events.single() as PayloadEvent
        assertEquals(Triple(42, "🎉", 0), Triple(event.viewTag, event.payload, event.kind))
    }

    @Test
    fun otherKindsHandTheirValuesToTheLibraryCall() {
        val seen = ArrayList<Any?>()
        val wait = SwitchFunction(listOf(ResponseState.BODY_COMPLETED), { s: Any? -> seen.add(s) }, 7)
        // STARTED is not in the list, so invoke returns false and the callback is not called,
        // leaving only BODY_COMPLETED in seen.
        assertEquals(false, wait.invoke(ResponseState.STARTED))
        assertEquals(true, wait.invoke(ResponseState.BODY_COMPLETED))
        assertEquals(listOf(ResponseState.BODY_COMPLETED), seen)
        val done = CompletableFuture<Any?>()
        val deferred = CompletableDeferred("v")
        // The deferred is already complete with "v", so the future completes at once and get does
        // not block.
        SwitchFunction(done, deferred, 99).invoke(null)
        assertEquals("v", done.get())
        val failed = CompletableFuture<Any?>()
        SwitchFunction(failed, deferred, -1).invoke(IllegalStateException("boom"))
        assertTrue(failed.isCompletedExceptionally)
    }
}
