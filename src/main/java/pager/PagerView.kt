/*
 * Frame layout that records the current page, whether swiping is allowed and whether the last move
 * was animated.
 */
package pager

import android.content.Context
import android.widget.FrameLayout

/** A pager that shows one of its pages at a time; users may swipe only while [userInputEnabled]. */
class PagerView(context: Context) : FrameLayout(context) {
    @JvmField var currentItem = 0
    @JvmField var userInputEnabled = true
    @JvmField var lastMoveAnimated = false

    /** Shows [item] (never below page 0), animated when [smoothScroll] is set. */
    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        // For example, -3 becomes 0. There is no upper bound here, so any index above 0 is kept.
        currentItem = maxOf(0, item)
        lastMoveAnimated = smoothScroll
    }
}
