// Stand-in for React Native's ViewManager: makes the native views of one JavaScript component.
package com.facebook.react.uimanager

import android.view.View

abstract class ViewManager<T : View, C> {
    /**
     * This falls back to the class name, while React Native's ViewManager leaves getName abstract.
     */
    open fun getName(): String = javaClass.simpleName
}
