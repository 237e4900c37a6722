// Stand-in for androidx.core's ContentInfoCompat (shortened f_2): content handed to a view, e.g. from the IME.
package androidx.core.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

class f_2(@JvmField val compat: Compat) {
    interface Compat {
        val clip: ClipData
        val source: Int
        val flags: Int
        val linkUri: Uri?
        val extras: Bundle?
    }

    class Values(
        override val clip: ClipData,
        override val source: Int,
        override val flags: Int,
        override val linkUri: Uri?,
        override val extras: Bundle?,
    ) : Compat
}
