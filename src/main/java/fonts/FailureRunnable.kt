/*
 * Runnable that reports a font request failure code to an optional observer; with a null callback
 * it does nothing.
 */
package fonts

import callbacks.ChangeObserver

/** Tells [callback], on the thread that runs it, that the font request failed with [reason]. */
class FailureRunnable(@JvmField val callback: ChangeObserver?, @JvmField val reason: Int, @JvmField val kind: Int) : Runnable {
    override fun run() {
        callback?.onTypefaceRequestFailed(reason)
    }
}
