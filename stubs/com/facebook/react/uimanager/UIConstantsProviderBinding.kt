// Stand-in for React Native's UIConstantsProviderBinding: the part naming its event types provider.
package com.facebook.react.uimanager

import com.facebook.react.bridge.NativeMap

class UIConstantsProviderBinding {
    fun interface DefaultEventTypesProvider {
        fun getDefaultEventTypes(): NativeMap
    }
}
