/*
 * Private constructor; callers use the one INSTANCE created in the companion.
 */
package resolution

/** No supported feature group. */
class Unsupported private constructor() : ResolveResult {
    companion object { @JvmField val INSTANCE = Unsupported() }
}
