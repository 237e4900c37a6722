// Stand-in for the React Native host (the JavaScript runtime is not here): it loads the packages
// it is given into one context and keeps what would reach JavaScript, so a run can read it.
package com.facebook.react

import android.app.Application
import android.os.Bundle
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ReactNativeHost(application: Application, val packages: List<ReactPackage>) {
    val reactContext = ReactApplicationContext(application)
    /**
     * Modules and view managers are made at construction; React Native makes them when it builds
     * the React context.
     */
    val nativeModules: List<NativeModule> = packages.flatMap { it.createNativeModules(reactContext) }
    val viewManagers: List<ViewManager<*, *>> = packages.flatMap { it.createViewManagers(reactContext) }

    /** Messages handed on to JavaScript, in the order they came. */
    val messages = mutableListOf<Bundle>()
}
