// Stand-in for Play services' SafeParcelableSerializer: rebuilds a Parcelable from its marshalled bytes.
package com.google.android.gms.common.internal.safeparcel

import android.os.Parcel
import android.os.Parcelable

object SafeParcelableSerializer {
    @JvmStatic
    fun <T : Parcelable> deserializeFromBytes(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }
}
