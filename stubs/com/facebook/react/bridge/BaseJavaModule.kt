// Stand-in for React Native's BaseJavaModule: a native module named by its class.
package com.facebook.react.bridge

abstract class BaseJavaModule(reactApplicationContext: ReactApplicationContext? = null) : NativeModule {
    override fun getName(): String = javaClass.simpleName
}
