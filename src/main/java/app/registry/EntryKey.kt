/*
 * Equality and hash use only name, so equal names find the same map entry.
 */
package app.registry

/** Names one entry of a [SessionRegistry]. */
class EntryKey(@JvmField val name: String) {
    override fun equals(other: Any?) = other is EntryKey && other.name == name
    override fun hashCode() = name.hashCode()
}
