/*
 * Pairs a handler that carries capture callbacks with the completion that ends the step.
 */
package capture

/** Follows the submission of a capture: errors go to the handler's callbacks, then it proceeds. */
class CaptureTracker(@JvmField val handler: Handler, @JvmField val completion: Completion) {
    class Handler(@JvmField val callbacks: CaptureCallbacks)
}
