/*
 * Fans each added store entry out to a list of listeners.
 */
package plugins

import descriptors.ContentDescriptor

/** Hands each added store entry to every registered plugin listener, in registration order. */
class PluginDispatcher {
    fun interface Listener {
        fun onEntry(key: Any?, descriptor: ContentDescriptor, map: Map<*, *>, time: Long)
    }

    @JvmField val listeners = ArrayList<Listener>()

    fun dispatch(key: Any?, descriptor: ContentDescriptor, map: Map<*, *>, time: Long) {
        // A listener that throws stops the listeners after it from being called.
        for (listener in listeners) listener.onEntry(key, descriptor, map, time)
    }
}
