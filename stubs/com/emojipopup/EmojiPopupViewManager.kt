// Stand-in for the emoji popup's view manager, as the React Native host loads it.
package com.emojipopup

import app.bridge.EmojiPickerLayout
import app.bridge.PayloadEvent
import app.bridge.SwitchFunction
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.events.EventDispatcher

class EmojiPopupViewManager : ViewManager<EmojiPickerLayout, Any>() {
    /** Makes the picker view; a pick goes out as an event of that view. */
    fun createViewInstance(reactContext: ReactContext): EmojiPickerLayout = EmojiPickerLayout(reactContext).apply {
        addEmojiPicker()
        val pick = SwitchFunction(reactContext.eventDispatcher, this, 0)
        onEmojiSelectedListener = { pick(it) }
    }

    companion object {
        /** The layout's selection listener: sends the picked emoji as an event of the layout's view. */
        @JvmStatic fun a(dispatcher: EventDispatcher, layout: EmojiPickerLayout, emoji: String) {
            dispatcher.dispatchEvent(PayloadEvent(layout.id, emoji, 0))
        }
    }
}
