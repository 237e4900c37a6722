// Stand-in for React Native's Callback: a JavaScript function native code calls once.
package com.facebook.react.bridge

fun interface Callback {
    fun invoke(vararg args: Any?)
}
