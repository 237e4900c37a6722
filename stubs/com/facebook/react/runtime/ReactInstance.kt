// Stand-in for React Native's ReactInstance: the running JavaScript instance; keeps the bundles it loads.
package com.facebook.react.runtime

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.NativeMap
import com.facebook.react.bridge.WritableNativeMap

class ReactInstance {
    @JvmField val loadedBundles = ArrayList<JSBundleLoader>()

    fun loadJSBundle(bundleLoader: JSBundleLoader) {
        // This only records the loader, while React Native's instance has the loader run the
        // script.
        loadedBundles.add(bundleLoader)
    }

    companion object {
        /** The view config's default event types: touch events bubble (with a capture phase), layout is direct. */
        @JvmStatic fun b(): NativeMap {
            val bubbling = Arguments.createMap()
            for (phase in listOf("Start", "Move", "End", "Cancel")) {
                val names = Arguments.createMap()
                names.putString("bubbled", "onTouch$phase")
                names.putString("captured", "onTouch${phase}Capture")
                bubbling.putMap("topTouch$phase", Arguments.createMap().apply { putMap("phasedRegistrationNames", names) })
            }
            val direct = Arguments.createMap()
            direct.putMap("topLayout", Arguments.createMap().apply { putString("registrationName", "onLayout") })
            return WritableNativeMap().apply {
                putMap("bubblingEventTypes", bubbling)
                putMap("directEventTypes", direct)
            }
        }
    }
}
