/*
 * A single-method action on a possibly null view, returning true when handled.
 */
package accessibility

import android.view.View

/** An accessibility action run on a view; true when it was handled. */
fun interface ViewCommand {
    fun perform(view: View?): Boolean
}
