/*
 * Collects control listeners; registration locks the list itself, so concurrent adds cannot
 * corrupt it.
 */
package app.cameracore

/** Keeps the listeners registered with a camera control, in registration order. */
class ControlRegistry {
    @JvmField val listeners = ArrayList<ControlListener>()

    fun register(listener: ControlListener) {
        synchronized(listeners) { listeners.add(listener) }
    }
}
