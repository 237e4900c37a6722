/*
 * Mutable holder for the viewfinder's surface request, surface future and pending completion, all
 * null until set.
 */
package viewfinder

import app.camera.SurfaceRequest

/** A texture-view viewfinder: the request it serves, its surface future and pending completion. */
class TextureViewHost {
    @JvmField var surfaceRequest: SurfaceRequest? = null
    @JvmField var surfaceFuture: Any? = null
    @JvmField var pendingCompletion: PendingCompletion? = null

    /** Completes a wait on the viewfinder. */
    fun interface PendingCompletion { fun complete() }
}
