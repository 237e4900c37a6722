/*
 * EMPTY is one shared factory whose defaults map has no entries.
 */
package cameraimpl

/** Makes the default config of each use case type; [EMPTY] makes none. */
open class ConfigFactory(@JvmField val defaults: Map<Any?, UseCaseSettings>) {
    companion object { @JvmField val EMPTY = ConfigFactory(emptyMap()) }
}
