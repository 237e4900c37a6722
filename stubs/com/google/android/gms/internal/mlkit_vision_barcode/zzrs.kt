// Stand-in for ML Kit's scanner configuration builder (shortened name).
package com.google.android.gms.internal.mlkit_vision_barcode

class zzrs {
    private var options: zzrb? = null

    fun zzb(options: zzrb): zzrs {
        this.options = options
        return this
    }

    fun zzc(): zzrb? = options
}
