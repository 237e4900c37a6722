/*
 * Checks PayloadEvent, whose constructor form selects the event: kind 0 reports a picked emoji,
 * the (surface, view, text) form reports focused input text, and kind 2 reports a page scroll
 * state. Each test reads back the single dispatch the event makes.
 */
package app.bridge

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayloadEventTest {
    /** The one (view tag, event name, data[key]) the event hands to JavaScript. */
    private fun dispatched(event: PayloadEvent, key: String): Triple<Int, String, String?> {
        val received = ArrayList<Triple<Int, String, String?>>()
        // The data map is forced non-null, so an event that dispatches without data fails here
        // rather than later.
        event.dispatch { tag, name, data -> received.add(Triple(tag, name, data!!.getString(key))) }
        // single() fails if dispatch calls back zero times or more than once.
        return received.single()
    }

    @Test
    fun emojiPickIsDispatchedToItsViewAndNeverMerged() {
        val event = PayloadEvent(7, "😀", 0)
        assertEquals(Triple(7, "topEmojiSelected", "😀"), dispatched(event, "emoji"))
        // Emoji picks are never coalesced, so each pick reaches JavaScript.
        assertFalse(event.canCoalesce())
    }

    @Test
    fun textChangeCarriesItsTextAndSurfaceAndMergesUnderKeyZero() {
        val event = PayloadEvent(3, 9, "hello")
        assertEquals(3, event.surfaceId)
        assertEquals(0.toShort(), event.getCoalescingKey())
        assertTrue(event.canCoalesce())
        assertEquals(Triple(9, "topFocusedInputTextChanged", "hello"), dispatched(event, "text"))
    }

    @Test
    fun pageScrollStateBuildsItsOwnMapOnDispatch() {
        val event = PayloadEvent(4, "dragging", 2)
        // Page scroll data is null before dispatch because the map is built only inside dispatch.
        assertNull(event.getEventData())
        assertEquals(Triple(4, "topPageScrollStateChanged", "dragging"), dispatched(event, "pageScrollState"))
    }
}
