// Stand-in for AndroidX Lifecycle's LifecycleRegistry: keeps the lifecycle events it is handed.
package androidx.lifecycle

class LifecycleRegistry {
    @JvmField val events = ArrayList<n_2>()

    /** handleLifecycleEvent. */
    fun e(event: n_2) {
        // The event is only recorded here; AndroidX also moves the state and notifies observers.
        events.add(event)
    }
}
