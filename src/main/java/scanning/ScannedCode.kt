package scanning

/** A barcode the scanner returned, as [code], with the [source] it came from. */
class ScannedCode(@JvmField val code: Any?, @JvmField val source: Int)
