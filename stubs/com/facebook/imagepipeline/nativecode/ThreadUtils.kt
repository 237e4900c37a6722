// Stand-in for a shortened helper under Fresco's name: main-thread test.
package com.facebook.imagepipeline.nativecode

import android.os.Looper

object ThreadUtils {
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
