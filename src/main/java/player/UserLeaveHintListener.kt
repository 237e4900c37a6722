/*
 * Single-method callback for the activity's user-leave hint.
 */
package player

/** Told when the user leaves the activity, e.g. to enter picture-in-picture. */
fun interface UserLeaveHintListener {
    fun onUserLeaveHint()
}
