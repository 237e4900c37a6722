/*
 * Maps keys to providers, keeping registration order.
 */
package savedstate

/** Keeps the providers whose state is saved, by key. */
class SavedStateRegistry {
    val providers = LinkedHashMap<String, SavedStateProvider>()

    fun registerProvider(key: String, provider: SavedStateProvider) {
        // Registering an existing key replaces its provider.
        providers[key] = provider
    }
}
