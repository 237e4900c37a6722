// Stand-in for React Native's UIBlock: work run against the native view hierarchy.
package com.facebook.react.uimanager

fun interface UIBlock {
    fun execute(manager: NativeViewHierarchyManager)
}
