/*
 * Dispatches a one-argument call by a kind number; an unsupported kind throws
 * IllegalStateException.
 */
package app.functions

import app.util.SourceMediator

/** A one-argument callback whose [kind] picks what it does; kind 1 sets the mediator's value. */
class IndexedCallback(@JvmField val target: Any?, @JvmField val kind: Int) {
    fun invoke(value: Any?) {
        when (kind) {
            // The target must be a SourceMediator, or the cast throws.
            1 -> (target as SourceMediator).value = value
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
