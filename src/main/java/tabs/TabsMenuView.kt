/*
 * A FrameLayout holding a settable selection listener, null until assigned.
 */
package tabs

import android.content.Context
import android.widget.FrameLayout
import com.swmansion.rnscreens.gamma.tabs.c_2

/** The tab bar menu; [selectionListener] hears which tab is picked. */
class TabsMenuView(context: Context) : FrameLayout(context) {
    @JvmField var selectionListener: c_2? = null
}
