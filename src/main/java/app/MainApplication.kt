/*
 * Builds the React Native host with seven ModulePackage instances, of kinds 0 through 6, then
 * builds the Expo module registry over that host's React context.
 */
package app

import android.app.Application
import app.bridge.ModulePackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import expo.modules.crastayfcmincomingcall.CrastayFcmIncomingCallModule
import expo.modules.kotlin.ModuleRegistry

/** Hands the app's React Native packages and its Expo module to their hosts. */
class MainApplication : Application(), ReactApplication {
    /**
     * Reading either field before onCreate runs throws.
     */
    override lateinit var reactNativeHost: ReactNativeHost
    lateinit var expoModules: ModuleRegistry

    override fun onCreate() {
        super.onCreate()
        reactNativeHost = ReactNativeHost(this, (0..6).map(::ModulePackage))
        // This must follow the host assignment, since it reads the host's React context.
        expoModules = ModuleRegistry(reactNativeHost.reactContext, listOf(CrastayFcmIncomingCallModule()))
    }
}
