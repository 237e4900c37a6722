// Stand-in for Material's SwipeDismissBehavior: swipe direction [d]; every view may be swiped unless a subclass says no.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View> {
    @JvmField var d = 0

    open fun w(child: View): Boolean = true
}
