// Stand-in for ML Kit's built scanner options (shortened name).
package com.google.android.gms.internal.mlkit_vision_barcode

class zzwe(@JvmField val type: zzra?, @JvmField val options: zzrb?)
