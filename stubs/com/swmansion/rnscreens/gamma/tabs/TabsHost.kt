// Stand-in for react-native-screens' TabsHost: the tab bar host that selects a tab by menu item.
package com.swmansion.rnscreens.gamma.tabs

import android.content.Context
import android.view.MenuItem
import android.widget.FrameLayout

class TabsHost(context: Context) : FrameLayout(context) {
    @JvmField val tabIds = ArrayList<Int>()
    @JvmField var selectedTabId = -1

    companion object {
        /** Menu selection: a known tab becomes the selected one (true); an unknown item is not handled. */
        @JvmStatic fun b(host: TabsHost, item: MenuItem): Boolean {
            if (item.itemId !in host.tabIds) return false
            host.selectedTabId = item.itemId
            return true
        }
    }
}
