// Stand-in for AppCompat's SearchView.OnCloseListener (shortened f1_2, method a = onClose).
package androidx.appcompat.widget

fun interface f1_2 {
    /** True when the listener handled the close, so the view keeps its default close undone. */
    fun a(): Boolean
}
