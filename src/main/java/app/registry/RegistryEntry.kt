/*
 * Holds one counter that starts at zero and is raised by SessionRegistry.refresh.
 */
package app.registry

/** An entry of a registry; it counts how often it was refreshed. */
class RegistryEntry {
    @JvmField var refreshCount = 0
}
