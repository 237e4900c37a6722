/*
 * Holds events in a list in the order they were added.
 */
package streams

/** The stream a plugin's event handlers send their events into; it keeps them in order. */
class EventStream {
    @JvmField val events = ArrayList<Any?>()
}
