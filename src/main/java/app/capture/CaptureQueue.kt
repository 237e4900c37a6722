/*
 * Holds trackers of in-flight capture requests, in the order they were added.
 */
package app.capture

/** The capture requests under way; a tracker leaves the queue when its request ends. */
class CaptureQueue {
    @JvmField val trackers = ArrayList<CaptureTracker>()
}
