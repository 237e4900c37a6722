/*
 * Has a single method, so a lambda can receive each scan result.
 */
package barcode

/** Receives what a barcode scan found. */
fun interface ScanCallback {
    fun onScanned(result: Any?)
}
