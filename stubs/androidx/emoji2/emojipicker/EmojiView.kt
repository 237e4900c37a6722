// Stand-in for emoji2's EmojiView: the view that shows one emoji of the picker.
package androidx.emoji2.emojipicker

import android.content.Context
import android.widget.TextView

class EmojiView(context: Context) : TextView(context)
