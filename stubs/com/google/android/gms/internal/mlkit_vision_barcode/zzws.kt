// Stand-in for ML Kit's options factory (shortened name).
package com.google.android.gms.internal.mlkit_vision_barcode

object zzws {
    @JvmStatic
    fun zzf(builder: zzrd): zzwe = zzwe(builder.type, builder.options)
}
