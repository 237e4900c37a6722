package app.camera;

/**
 * Listener for receiving a surface request.
 */
public interface SurfaceRequestListener {
    /**
     * Called when a surface request is received.
     *
     * @param request The surface request.
     */
    void onSurfaceRequest(PendingSurfaceRequest request);
}
