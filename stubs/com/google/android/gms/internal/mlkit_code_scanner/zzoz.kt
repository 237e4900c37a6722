// Stand-in for ML Kit's parcelled scan result (shortened name): the raw barcode value and format.
package com.google.android.gms.internal.mlkit_code_scanner

import android.os.Parcel
import android.os.Parcelable

class zzoz(@JvmField val rawValue: String?, @JvmField val format: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawValue)
        dest.writeInt(format)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<zzoz> {
            override fun createFromParcel(source: Parcel) = zzoz(source.readString(), source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<zzoz>(size)
        }
    }
}
