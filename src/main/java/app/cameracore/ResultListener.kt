/*
 * Two callbacks split an outcome; both parameters accept null.
 */
package app.cameracore

/** Receives a value, or the error that prevented it. */
interface ResultListener {
    fun onNewValue(value: Any?)
    fun onError(t: Throwable?)
}
