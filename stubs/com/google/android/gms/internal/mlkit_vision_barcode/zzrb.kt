// Stand-in for ML Kit's barcode format options (shortened name): the formats bit mask.
package com.google.android.gms.internal.mlkit_vision_barcode

class zzrb(@JvmField val formats: Int)
