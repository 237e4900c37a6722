/*
 * Hosts an EmojiPickerView that fills this FrameLayout and forwards each picked emoji string to
 * onEmojiSelectedListener through ForwardingConsumer kind 0. A configuration change tears down and
 * rebuilds the picker, and every requestLayout also posts a TaskRunnable.
 */
package app.bridge

import app.camera.TaskRunnable
import emoji.EmojiPickerView

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout

class EmojiPickerLayout(context: Context) : FrameLayout(context) {
    /**
     * Assigned only by addEmojiPicker, so onConfigurationChanged throws if that has not run first.
     */
    lateinit var emojiPickerView: EmojiPickerView

    var onEmojiSelectedListener: ((String) -> Unit)? = null

    fun addEmojiPicker() {
        emojiPickerView = EmojiPickerView(context)
        addView(emojiPickerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        emojiPickerView.setOnEmojiPickedListener(ForwardingConsumer(this, 0))
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        removeView(emojiPickerView)
        addEmojiPicker()
    }

    override fun requestLayout() {
        super.requestLayout()
        post(TaskRunnable(this, 4))
    }
}
