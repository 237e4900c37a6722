/*
 * Serves as one ReactPackage class for several libraries, with kind choosing which native modules
 * and view managers React Native receives. A kind gives a fixed pair across both methods; for
 * example, kind 4 yields WebRTCModule with RTCVideoViewManager, and kind 3 yields no modules but a
 * ReactSliderManager.
 */
package app.bridge

import app.AppContextHolder

import android.util.Log

import com.emojipopup.EmojiPopupViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.oney.WebRTCModule.RTCVideoViewManager
import com.oney.WebRTCModule.WebRTCModule
import com.reactnativecommunity.slider.ReactSliderManager
import com.reactnativepagerview.PagerViewViewManager

import io.invertase.firebase.app.ReactNativeFirebaseAppModule
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingModule
import io.invertase.firebase.utils.ReactNativeFirebaseUtilsModule
import io.wazo.callkeep.RNCallKeepModule

import java.util.Arrays
import java.util.Collections

class ModulePackage(val kind: Int) : ReactPackage {

    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> {
        return when (kind) {
            // Kind 0 contributes only its view manager, EmojiPopupViewManager.
            0    -> emptyList()
            1 -> {
                // Only the first kind-1 call stores the application context, and later calls keep
                // that first value.
                if (AppContextHolder.applicationContext == null) {
                    Log.d("ReactNativeFirebaseApp", "received application context.")
                    AppContextHolder.applicationContext = context.applicationContext
                }
                listOf(
                    ReactNativeFirebaseAppModule(context),
                    ReactNativeFirebaseUtilsModule(context)
                )
            }
            // The result is a single-element list that cannot be modified.
            2 -> java.util.Collections.singletonList(RNCallKeepModule.getInstance(context, true))
            3 -> Collections.emptyList<NativeModule>()
            4    -> listOf(WebRTCModule(context))
            5    -> listOf(ReactNativeFirebaseMessagingModule(context))
            else -> emptyList()
        }
    }

    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> {
        // Kinds outside 0 to 5 reach else, getting PagerViewViewManager here but no native
        // modules.
        return when (kind) {
            0    -> listOf(EmojiPopupViewManager())
            3    -> listOf(ReactSliderManager())
            4    -> listOf(RTCVideoViewManager())
            1, 2, 5 -> Collections.emptyList()
            else -> Arrays.asList (PagerViewViewManager())
        }
    }
}
