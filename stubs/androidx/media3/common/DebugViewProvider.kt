// Stand-in for Media3's DebugViewProvider.
package androidx.media3.common

import android.view.SurfaceView

fun interface DebugViewProvider {
    fun getDebugPreviewSurfaceView(width: Int, height: Int): SurfaceView?

    companion object {
        // The provider that shows no debug preview.
        @JvmStatic
        fun a(width: Int, height: Int): SurfaceView? = null
    }
}
