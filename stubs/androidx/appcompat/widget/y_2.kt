// Stand-in for AppCompat's AppCompatEditText (shortened y_2): an EditText that takes content such as
// IME-committed clips.
package androidx.appcompat.widget

import android.content.Context
import android.widget.EditText
import androidx.core.view.f_2

open class y_2(context: Context) : EditText(context) {
    /** The last content offered to this view. */
    @JvmField var lastReceived: f_2? = null

    /** Puts the clip's items, as text, in place of the selection; nothing remains (null). */
    fun onReceiveContent(payload: f_2): f_2? {
        lastReceived = payload
        val clip = payload.compat.clip
        val text = StringBuilder()
        for (i in 0 until clip.itemCount) text.append(clip.getItemAt(i).coerceToText(context))
        val editable = getText()
        val start = maxOf(0, selectionStart)
        val end = maxOf(0, selectionEnd)
        editable.replace(minOf(start, end), maxOf(start, end), text)
        return null
    }
}
