/*
 * Callbacks for tracking start and for each event's start, update and finish.
 */
package support

/** Told as a tracked event starts, changes and finishes. */
interface EventObserver {
    fun onEventStarted(event: Any?)

    fun onEventUpdated(event: Any?)

    fun onEventFinished(event: Any?)

    fun onTrackingStarted()
}
