/*
 * Base holder of an ordered list of listener items and an unordered set of pending updates.
 */
package cameracore

/** Surface update listeners and the updates still pending. */
open class SurfaceUpdateHolder {
    @JvmField val listeners = Listeners()
    @JvmField val pending = HashSet<Any?>()

    class Listeners { @JvmField val items = ArrayList<Any?>() }
}
