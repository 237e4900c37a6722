// Stand-in for react-native-screens' ScreensShadowNode: the layout node of a screen container.
package com.swmansion.rnscreens

import com.facebook.react.uimanager.NativeViewHierarchyManager

class ScreensShadowNode(@JvmField val reactTag: Int) {
    companion object {
        /** UI block queued before layout: the container view of this node applies its pending updates. */
        @JvmStatic fun a(node: ScreensShadowNode, manager: NativeViewHierarchyManager) {
            (manager.resolveView(node.reactTag) as? ScreenStack)?.performUpdates()
        }
    }
}
