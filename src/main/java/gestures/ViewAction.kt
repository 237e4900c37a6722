/*
 * Applied to a child view; returns whether the action took effect.
 */
package gestures

import android.view.View

/** A gesture action run on a child view; true when it was performed. */
fun interface ViewAction {
    fun perform(child: View): Boolean
}
