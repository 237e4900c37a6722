// Stand-in for react-native-screens' ScreenStack: a stack of screens whose top is the last not dismissed.
package com.swmansion.rnscreens

import android.content.Context
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

class ScreenStack(context: Context) : FrameLayout(context) {
    @JvmField val screenWrappers = ArrayList<ScreenFragmentWrapper>()
    @JvmField val dismissedWrappers = HashSet<ScreenFragmentWrapper>()
    @JvmField var topScreenWrapper: ScreenFragmentWrapper? = null

    fun performUpdates() {
        val newTop = Ref.ObjectRef<ScreenFragmentWrapper?>()
        for (wrapper in screenWrappers.asReversed()) j(newTop, this, wrapper)
        topScreenWrapper = newTop.element
    }

    companion object {
        /** Step of the top search, from the end: the first wrapper not being dismissed becomes the top. */
        @JvmStatic fun j(newTop: Ref.ObjectRef<*>, stack: ScreenStack, wrapper: ScreenFragmentWrapper) {
            @Suppress("UNCHECKED_CAST")
            val top = newTop as Ref.ObjectRef<Any?>
            if (top.element == null && wrapper !in stack.dismissedWrappers) top.element = wrapper
        }
    }
}
