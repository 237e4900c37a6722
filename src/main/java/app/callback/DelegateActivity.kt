/*
 * Stores an untyped delegate that getDelegate returns as is; it stays null until assigned.
 */
package app.callback

import android.app.Activity

/** Activity that hands its work to a delegate object, which RestorerProvider reaches on save. */
open class DelegateActivity : Activity() {
    @JvmField var activityDelegate: Any? = null

    fun getDelegate(): Any? = activityDelegate
}
