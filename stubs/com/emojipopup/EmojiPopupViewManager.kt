// Stand-in for the emoji popup's view manager, as the React Native host loads it.
package com.emojipopup

import android.view.View
import app.bridge.EmojiPickerLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcher

class EmojiPopupViewManager : ViewManager<View, Any>() {
    /** The "topEmojiSelected" event a picked emoji sends to JavaScript. */
    class EmojiSelectedEvent(viewTag: Int, @JvmField val emoji: String) : Event<EmojiSelectedEvent>(viewTag) {
        override fun getEventName() = "topEmojiSelected"
        override fun getEventData(): WritableMap = Arguments.createMap().apply { putString("emoji", emoji) }
    }

    companion object {
        /** The layout's selection listener: sends the picked emoji as an event of the layout's view. */
        @JvmStatic fun a(dispatcher: EventDispatcher, layout: EmojiPickerLayout, emoji: String) {
            dispatcher.dispatchEvent(EmojiSelectedEvent(layout.id, emoji))
        }
    }
}
