/*
 * Holds at most one listener. onEmojiPicked wraps the emoji string and hands it over, and a pick
 * made with no listener set is dropped.
 */
package emoji

import android.content.Context
import android.widget.FrameLayout
import pool.ValueConsumer

/** The emoji picker; each pick goes to its listener as an [EmojiSelection]. */
class EmojiPickerView(context: Context) : FrameLayout(context) {
    private var listener: ValueConsumer? = null

    fun setOnEmojiPickedListener(listener: ValueConsumer?) {
        this.listener = listener
    }

    fun onEmojiPicked(emoji: String) {
        listener?.accept(EmojiSelection(emoji))
    }
}
