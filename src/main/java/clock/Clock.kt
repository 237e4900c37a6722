/*
 * One method; each implementation decides which clock the milliseconds come from.
 */
package clock

/** The current time in milliseconds. */
interface Clock {
    fun getTime(): Long
}
