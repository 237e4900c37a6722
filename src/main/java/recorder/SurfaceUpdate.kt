/*
 * Base type whose subclasses implement onCaptureCompleted to react to each completed capture.
 */
package recorder

/** A callback told of each completed capture of a repeating request. */
abstract class SurfaceUpdate {
    abstract fun onCaptureCompleted(result: Any?)
}
