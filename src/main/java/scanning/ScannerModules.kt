/*
 * Detects the bundled barcode model by trying to load one of its classes by name.
 */
package scanning

/** Which ML Kit barcode module the app carries. */
object ScannerModules {
    /** True when the bundled ("thick") barcode model is on the class path. */
    @JvmStatic
    fun isThickAvailable(): Boolean = try {
        Class.forName("com.google.mlkit.vision.barcode.bundled.internal.ThickBarcodeScannerCreator")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
