package barcodes

import scanning.ScannedCode

/** A scanned barcode as the scanner's caller receives it. */
class BarcodeWrapper(@JvmField val code: ScannedCode)
