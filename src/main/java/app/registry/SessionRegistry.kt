/*
 * Keeps entries in insertion order and counts refreshes; refresh with null does nothing.
 */
package app.registry

/** Entries by key, guarded by [lock]. */
class SessionRegistry {
    @JvmField val lock = Any()
    @JvmField val entries = LinkedHashMap<EntryKey, RegistryEntry>()

    fun refresh(entry: RegistryEntry?) {
        if (entry != null) entry.refreshCount++
    }
}
