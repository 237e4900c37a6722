/*
 * Hands a stored value to an optional observer as a Typeface; the cast throws for null or for any
 * other type.
 */
package futures

import android.graphics.Typeface
import callbacks.ChangeObserver

/** Delivers a retrieved typeface to [callback] (kind 1). */
class CallbackRunnable(private val callback: ChangeObserver?, private val value: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        callback?.onTypefaceRetrieved(value as Typeface)
    }
}
