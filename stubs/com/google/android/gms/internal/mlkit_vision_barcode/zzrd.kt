// Stand-in for ML Kit's scanner options builder (shortened name): module type and formats.
package com.google.android.gms.internal.mlkit_vision_barcode

class zzrd {
    @JvmField var type: zzra? = null
    @JvmField var options: zzrb? = null

    fun zze(type: zzra): zzrd {
        this.type = type
        return this
    }

    fun zzh(options: zzrb?): zzrd {
        this.options = options
        return this
    }
}
