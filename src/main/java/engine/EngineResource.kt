/*
 * Counts the users of a loaded value under its monitor; a release at zero throws
 * IllegalStateException, and the release that reaches zero calls onReleased while still
 * synchronized.
 */
package engine

/** A loaded value counted by its users; the last release hands it to [onReleased]. */
class EngineResource(@JvmField val value: Any?, private val onReleased: (EngineResource) -> Unit) {
    @JvmField var acquired = 0

    @Synchronized
    fun acquire() { acquired++ }

    @Synchronized
    fun release() {
        check(acquired > 0) { "Cannot release a recycled or not yet acquired resource" }
        if (--acquired == 0) onReleased(this)
    }
}
