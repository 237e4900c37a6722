/*
 * Declares a single no-argument method that each implementation supplies.
 */
package common

/** A component that can be started. */
interface Component {
    fun g()
}
