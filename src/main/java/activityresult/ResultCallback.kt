/*
 * A single-method callback for an activity result; the result arrives untyped, so receivers must
 * cast it.
 */
package activityresult

/** Receives the result of an activity started for a result. */
fun interface ResultCallback {
    fun onActivityResult(result: Any?)
}

/** The same callback, as the scanner's delegate activity registers it. */
typealias ResultListener = ResultCallback
