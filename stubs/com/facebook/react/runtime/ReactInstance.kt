// Stand-in for React Native's ReactInstance: the running JavaScript instance; keeps the bundles it loads.
package com.facebook.react.runtime

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.NativeMap
import com.facebook.react.bridge.WritableNativeMap

class ReactInstance {
    @JvmField val loadedBundles = ArrayList<JSBundleLoader>()

    fun loadJSBundle(bundleLoader: JSBundleLoader) {
        loadedBundles.add(bundleLoader)
    }

    companion object {
        /** The default event types the view config hands to JavaScript, bubbling and direct. */
        @JvmStatic fun b(): NativeMap {
            val bubbling = Arguments.createMap()
            for (name in listOf("topChange", "topSelect", "topTouchStart", "topTouchMove", "topTouchEnd", "topTouchCancel")) {
                val phases = Arguments.createMap()
                phases.putString("bubbled", "on" + name.removePrefix("top"))
                phases.putString("captured", "on" + name.removePrefix("top") + "Capture")
                val config = Arguments.createMap()
                config.putMap("phasedRegistrationNames", phases)
                bubbling.putMap(name, config)
            }
            val direct = Arguments.createMap()
            for (name in listOf("topLayout", "topLoadingError", "topLoadingFinish", "topLoadingStart")) {
                val config = Arguments.createMap()
                config.putString("registrationName", "on" + name.removePrefix("top"))
                direct.putMap(name, config)
            }
            val types = WritableNativeMap()
            types.putMap("bubblingEventTypes", bubbling)
            types.putMap("directEventTypes", direct)
            return types
        }
    }
}
