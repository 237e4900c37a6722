/*
 * Open base class holding a completer for the surface's termination.
 */
package processing

import androidx.concurrent.futures.k_2

/** A surface set later; [terminationCompleter] settles once it is closed for good. */
open class SettableSurface {
    @JvmField var terminationCompleter: k_2? = null
}
