/*
 * Wraps one listener, which receives either a nullable result list or a throwable.
 */
package cameracore

/** Holds the listener a result or error is delivered to. */
class CallbackHolder(@JvmField val listener: Listener) {
    interface Listener {
        fun onResult(result: List<Any?>?)
        fun onError(t: Throwable)
    }
}
