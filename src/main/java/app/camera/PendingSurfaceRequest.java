/*
 * Tracks one surface request from provision to release. provideSurface records the surface,
 * executor and callback once, then hooks the surface handle so that its release reports code 0
 * through releaseSurface.
 */
package app.camera;

import android.util.Range;
import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;

/** A request for a surface of the given resolution. */
public class PendingSurfaceRequest {
    public final Size resolution;

    public PendingSurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    // What the requesting use case asks of the surface, set before the request is handed out.
    public SurfaceFormat format = SurfaceFormat.PRIVATE;
    public Object dynamicRange = DynamicRangeProfile.STANDARD;
    /**
     * Null until the requester sets it.
     */
    public Range<Integer> fpsRange;

    // The surface provided for this request, with the callback told when the camera is done.
    public Surface surface;
    public Executor releaseExecutor;
    public pool.ValueConsumer releaseCallback;

    // Sessions that stream to the surface hold it through this handle; when the last one lets
    // go, the camera is done with the surface.
    public final cameraimpl.SurfaceHandle surfaceHandle = new cameraimpl.SurfaceHandle();

    /** Serviced once a surface has been provided; a request is serviced at most once. */
    public synchronized boolean isServiced() {
        return surface != null;
    }

    public synchronized void provideSurface(Surface surface, Executor executor, pool.ValueConsumer onRelease) {
        // The check and the writes share the lock, so of two racing providers only one succeeds.
        if (this.surface != null) {
            throw new IllegalStateException("Surface was already provided for " + this);
        }
        this.surface = surface;
        this.releaseExecutor = executor;
        this.releaseCallback = onRelease;
        surfaceHandle.onReleased = () -> releaseSurface(0);
    }

    /** Tells the release callback, on its executor, how the provided surface ended (0: it was used). */
    public void releaseSurface(int resultCode) {
        Surface provided;
        synchronized (this) {
            // The surface is read under the lock, but the callback is posted outside it, so it
            // never runs while this object is locked.
            provided = surface;
        }
        cameraimpl.SurfaceResult result = new cameraimpl.SurfaceResult(resultCode, provided);
        // This needs provideSurface to have run, since that sets releaseExecutor and
        // releaseCallback.
        releaseExecutor.execute(() -> releaseCallback.accept(result));
    }
}
