// Stand-in for androidx.core's shortened app-ops helper: the package name app ops go by.
package androidx.core.app

import android.content.Context

object g_2 {
    @JvmStatic
    fun a(context: Context): String = context.opPackageName
}
