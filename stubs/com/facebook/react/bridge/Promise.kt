// Stand-in for React Native's Promise: settles a JavaScript promise from native code.
package com.facebook.react.bridge

interface Promise {
    fun resolve(value: Any?)
    fun reject(throwable: Throwable)
}
