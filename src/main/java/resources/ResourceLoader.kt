/*
 * Implementations load from a possibly null resource under a key and report releases through
 * tracker.
 */
package resources

import handles.Resource
import keys.ResourceKey

/** Loads from a resource, which [tracker] releases afterwards. */
interface ResourceLoader {
    /** Counts the resources handed out per key. */
    fun interface Tracker { fun release(key: ResourceKey, resource: Resource) }

    val tracker: Tracker

    fun load(key: ResourceKey, resource: Resource?)
}
