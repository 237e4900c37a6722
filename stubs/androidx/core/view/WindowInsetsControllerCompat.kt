// Stand-in for androidx.core's WindowInsetsControllerCompat: its implementation a sets how the system
// bars look (q = setAppearanceLightStatusBars).
package androidx.core.view

import android.view.Window
import android.view.WindowInsetsController

class WindowInsetsControllerCompat(window: Window) {
    @JvmField val a = Impl(window)

    class Impl(@JvmField val window: Window) {
        /** Light status bars get dark icons; false gives light icons again. */
        fun q(isLight: Boolean) {
            val flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            // This needs API 30; below it, AndroidX uses the light-status-bar view flag instead.
            window.insetsController?.setSystemBarsAppearance(if (isLight) flag else 0, flag)
        }
    }
}
