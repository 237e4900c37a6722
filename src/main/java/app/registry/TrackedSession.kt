/*
 * Links a session to its registry and key filter. detach only clears attached and leaves registry
 * and keys as they were.
 */
package app.registry

/**
 * A session that tracks some entries of [registry], or all of them when [keys] is null. After
 * detach() it tracks nothing any more.
 */
class TrackedSession(@JvmField val registry: SessionRegistry, @JvmField val keys: Set<EntryKey>?) {
    @JvmField var attached = true

    fun detach() {
        attached = false
    }
}
