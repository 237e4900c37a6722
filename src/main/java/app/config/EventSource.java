/*
 * Interface over an image producer: pull images; query format, size, surface and capacity; and set
 * or clear the available-image listener along with its executor.
 */
package app.config;

import android.view.Surface;
import app.camera.ImageProxy;
import java.util.concurrent.Executor;

/** A source of camera images (an image reader): images are taken one by one or latest first. */
public interface EventSource {
    ImageProxy acquireLatestImage();
    ImageProxy acquireNextImage();
    void close();
    int getImageFormat();
    int getHeight();
    int getWidth();
    Surface getSurface();
    int getMaxImages();
    void clearOnImageAvailableListener();
    void setOnImageAvailableListener(EventListener listener, Executor executor);
}
