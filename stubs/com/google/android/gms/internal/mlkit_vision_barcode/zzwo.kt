// Stand-in for ML Kit's scanner options supplier (shortened name).
package com.google.android.gms.internal.mlkit_vision_barcode

fun interface zzwo {
    fun zza(): zzwe
}
