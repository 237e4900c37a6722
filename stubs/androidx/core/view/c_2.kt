// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat (shortened c_2; c sets the link URI).
package androidx.core.view

import android.net.Uri
import android.os.Bundle

interface c_2 {
    fun c(uri: Uri?)
    fun setExtras(bundle: Bundle?)
    fun setFlags(flags: Int)
    fun build(): f_2
}
