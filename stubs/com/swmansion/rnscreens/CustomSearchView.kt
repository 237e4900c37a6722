// Stand-in for react-native-screens' CustomSearchView: a SearchView whose close goes to its own listener.
package com.swmansion.rnscreens

import android.content.Context
import android.widget.SearchView
import androidx.appcompat.widget.f1_2

class CustomSearchView(context: Context) : SearchView(context) {
    @JvmField var closeListener: f1_2? = null

    init {
        super.setOnCloseListener { m(this) }
    }

    companion object {
        /** The close handler: the own listener decides; with none set the default close goes on. */
        @JvmStatic fun m(view: CustomSearchView): Boolean = view.closeListener?.a() ?: false
    }
}
