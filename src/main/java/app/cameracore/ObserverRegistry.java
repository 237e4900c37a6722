/*
 * Holds observed cameras and release state behind one lock.
 */
package app.cameracore;

import androidx.concurrent.futures.k_2;
import java.util.HashSet;

/** Cameras still observed; the release completer settles when the last one is removed. */
public class ObserverRegistry {
    public final Object lock = new Object();
    /**
     * A set, so adding the same camera twice keeps one entry.
     */
    public final HashSet<Object> observers = new HashSet<>();
    public k_2 releaseCompleter;
    public Object releaseFuture;
}
