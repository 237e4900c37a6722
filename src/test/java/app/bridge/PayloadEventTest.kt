package app.bridge

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayloadEventTest {
    private val received = mutableListOf<Triple<Int, String, WritableMap?>>()
    private val emitter = RCTEventEmitter { tag, name, data -> received.add(Triple(tag, name, data)) }

    @Test
    fun emojiPickIsDispatchedToItsViewAndNeverMerged() {
        val event = PayloadEvent(7, "😀", 0)
        event.dispatch(emitter)
        val (tag, name, data) = received.single()
        assertEquals(7, tag)
        assertEquals("topEmojiSelected", name)
        assertEquals("😀", data!!.getString("emoji"))
        assertFalse(event.canCoalesce())
    }

    @Test
    fun textChangeCarriesItsTextAndSurfaceAndMergesUnderKeyZero() {
        val event = PayloadEvent(3, 9, "hello")
        assertEquals(3, event.surfaceId)
        assertEquals(0.toShort(), event.getCoalescingKey())
        assertTrue(event.canCoalesce())
        event.dispatch(emitter)
        val (tag, name, data) = received.single()
        assertEquals(9, tag)
        assertEquals("topFocusedInputTextChanged", name)
        assertEquals("hello", data!!.getString("text"))
    }

    @Test
    fun pageScrollStateBuildsItsOwnMapOnDispatch() {
        val event = PayloadEvent(4, "dragging", 2)
        assertNull(event.getEventData())
        event.dispatch(emitter)
        val (tag, name, data) = received.single()
        assertEquals(4, tag)
        assertEquals("topPageScrollStateChanged", name)
        assertEquals("dragging", data!!.getString("pageScrollState"))
    }
}
