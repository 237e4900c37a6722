/*
 * A single-method time source in milliseconds that callers pass in instead of reading the system
 * clock.
 */
package eventstore

/** A source of the current time in milliseconds. */
fun interface Clock {
    fun getTime(): Long
}
