// Stand-in for Expo camera's ExpoCameraView: the part that frees a preview surface once used.
package expo.modules.camera

import android.view.Surface
import app.camera.SurfaceOutput

class ExpoCameraView {
    companion object {
        /** Result listener of a provided preview surface: whatever the outcome, the surface is released. */
        @JvmStatic fun i(surface: Surface, result: SurfaceOutput) {
            surface.release()
        }
    }
}
