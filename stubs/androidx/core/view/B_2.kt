// Stand-in for androidx.core's posted "show the IME" task (shortened B_2): kind 0 shows the soft
// keyboard for the view.
package androidx.core.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class B_2(@JvmField val view: View, kind: Int) : Runnable {
    override fun run() {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }
}
