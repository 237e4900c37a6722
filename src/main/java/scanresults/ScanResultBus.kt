/*
 * Stores the latest outcome in static fields and forwards it to the listener when one is set.
 */
package scanresults

import barcodes.BarcodeWrapper

/** Carries the scanner activity's outcome to whoever waits for it: a barcode, or an error code. */
object ScanResultBus {
    /** Told each outcome; null keeps only the last one here. */
    @JvmStatic var listener: ((BarcodeWrapper?, Int) -> Unit)? = null
    @JvmStatic var lastResult: BarcodeWrapper? = null
    @JvmStatic var lastErrorCode = 0

    @JvmStatic
    fun deliver(result: BarcodeWrapper?, errorCode: Int) {
        // Both fields are stored before the listener runs, so the listener can read them back.
        lastResult = result
        lastErrorCode = errorCode
        listener?.invoke(result, errorCode)
    }
}
