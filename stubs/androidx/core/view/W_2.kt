// Stand-in for androidx.core's ViewCompat (shortened W_2; k = performReceiveContent).
package androidx.core.view

import android.view.View
import androidx.appcompat.widget.y_2

object W_2 {
    /** Offers the content to the view; returns what the view did not take, null when all was used. */
    @JvmStatic fun k(view: View, payload: f_2): f_2? =
        if (view is y_2) view.onReceiveContent(payload) else payload
}
