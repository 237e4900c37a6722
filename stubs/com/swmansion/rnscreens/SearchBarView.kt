// Stand-in for react-native-screens' SearchBarView: the search bar that reports its events to JavaScript.
package com.swmansion.rnscreens

import android.content.Context
import android.widget.FrameLayout
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcher

class SearchBarView(context: Context, @JvmField val dispatcher: EventDispatcher) : FrameLayout(context) {
    class SearchBarCloseEvent(viewTag: Int) : Event<SearchBarCloseEvent>(viewTag) {
        override fun getEventName() = "topSearchBarClose"
    }

    companion object {
        /** Close listener: tells JavaScript and leaves the default close to run (false). */
        @JvmStatic fun d(view: SearchBarView): Boolean {
            view.dispatcher.dispatchEvent(SearchBarCloseEvent(view.id))
            return false
        }
    }
}
