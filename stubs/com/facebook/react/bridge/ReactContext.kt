// Stand-in for React Native's ReactContext: the Android context of the React runtime, with the
// event dispatcher that takes its views' events.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.uimanager.events.EventDispatcherImpl

open class ReactContext(base: Context) : ContextWrapper(base) {
    @JvmField val eventDispatcher = EventDispatcherImpl()
}
