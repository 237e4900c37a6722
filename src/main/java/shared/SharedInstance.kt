/*
 * Private constructor; the companion creates the single instance eagerly.
 */
package shared

/** The one process-wide instance that SingletonFactory index 3 hands out. */
class SharedInstance private constructor() {
    companion object {
        @JvmField val instance = SharedInstance()
    }
}
