// Stand-in for React Native's NativeViewHierarchyManager: the native views by their React tag.
package com.facebook.react.uimanager

import android.view.View

class NativeViewHierarchyManager {
    @JvmField val tagsToViews = HashMap<Int, View>()

    fun addView(tag: Int, view: View) { tagsToViews[tag] = view }

    fun resolveView(tag: Int): View =
        tagsToViews[tag] ?: throw IllegalViewOperationException("No view with tag $tag")

    class IllegalViewOperationException(message: String) : RuntimeException(message)
}
