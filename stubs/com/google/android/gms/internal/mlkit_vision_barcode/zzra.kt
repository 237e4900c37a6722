// Stand-in for ML Kit's scanner module type (shortened name).
package com.google.android.gms.internal.mlkit_vision_barcode

enum class zzra { TYPE_THIN, TYPE_THICK }
