/*
 * Wraps a provider whose single method receives each surface request, which may be null.
 */
package viewfinder

import app.camera.SurfaceRequest

/** A viewfinder view; its [surfaceProvider] takes the camera's surface requests. */
class ViewfinderView(@JvmField val surfaceProvider: SurfaceProvider) {
    fun interface SurfaceProvider { fun onSurfaceRequested(request: SurfaceRequest?) }
}
