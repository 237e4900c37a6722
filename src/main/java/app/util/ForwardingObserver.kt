/*
 * Adapts a LiveData Observer to an IndexedCallback, passing each value, null included, straight
 * through.
 */
package app.util

import app.functions.IndexedCallback
import androidx.lifecycle.Observer

/** Passes each changed value of a source on to [callback]. */
class ForwardingObserver(@JvmField val callback: IndexedCallback) : Observer<Any?> {
    override fun onChanged(value: Any?) = callback.invoke(value)
}
