/*
 * When accepted, ignores the value and runs the release at once on the calling thread through a
 * DispatchRunnable built from the surface and texture.
 */
package surfaces

import android.graphics.SurfaceTexture
import android.view.Surface

/** Releases a provided surface and the texture behind it once the camera is done with them. */
class SurfaceReleaseCallback(
    @JvmField val surface: Surface,
    @JvmField val texture: SurfaceTexture,
    @JvmField val kind: Int,
) : pool.ValueConsumer {
    override fun accept(value: Any?) {
        app.callback.DispatchRunnable(surface, texture, 18).run()
    }
}
