/*
 * Robolectric tests of EmojiPickerLayout: one checks that the selection listener survives the
 * picker being rebuilt on a configuration change, the other that a layout request resizes the
 * picker to the layout's bounds when the parent ignores layout requests.
 */
package app.bridge

import android.app.Activity
import android.content.res.Configuration
import android.widget.FrameLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EmojiPickerLayoutTest {
    @Test
    fun pickedEmojiReachesTheListenerAlsoAfterTheRebuild() {
        val layout = EmojiPickerLayout(RuntimeEnvironment.getApplication())
        val picked = ArrayList<String>()
        layout.onEmojiSelectedListener = { picked.add(it) }
        layout.addEmojiPicker()
        val first = layout.emojiPickerView
        assertSame(first, layout.getChildAt(0))
        first.onEmojiPicked("😀")

        // A configuration change puts a new picker in place of the old one, still wired.
        layout.dispatchConfigurationChanged(Configuration())
        // One child means the old picker was removed, not kept beside the new one.
        assertEquals(1, layout.childCount)
        assertNotSame(first, layout.emojiPickerView)
        assertSame(layout.emojiPickerView, layout.getChildAt(0))
        layout.emojiPickerView.onEmojiPicked("👍")
        // Both picks, in order, show that the listener set before the rebuild also reaches the new
        // picker.
        assertEquals(listOf("😀", "👍"), picked)
    }

    @Test
    fun layoutRequestRemeasuresThePickerAtTheLayoutsSize() {
        // As under React Native, the parent takes no part in layout requests and sets bounds itself.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = object : FrameLayout(activity) { override fun requestLayout() {} }
        activity.setContentView(parent)
        val layout = EmojiPickerLayout(activity)
        parent.addView(layout)
        layout.addEmojiPicker()
        ShadowLooper.idleMainLooper()
        layout.layout(0, 0, 300, 200)
        // The picker is not yet 300 wide here, so the later checks show that requestLayout did the
        // resize.
        assertNotEquals(300, layout.emojiPickerView.width)
        layout.requestLayout()
        ShadowLooper.idleMainLooper()
        assertEquals(300, layout.emojiPickerView.width)
        assertEquals(200, layout.emojiPickerView.height)
    }
}
