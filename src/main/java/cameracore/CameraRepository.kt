/*
 * Tracks cameras by id in insertion order, plus the cameras still being released, and reset clears
 * all of it while holding lock.
 */
package cameracore

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

/** The cameras of a runtime by id, and the ones still being released at shutdown. */
class CameraRepository {
    @JvmField val lock = Any()
    @JvmField val cameras = LinkedHashMap<String, CameraInternal>()
    @JvmField val releasingCameras = HashSet<CameraInternal>()
    @JvmField var deinitFuture: ListenableFuture<*>? = null
    /**
     * Paired with deinitFuture. reset only drops the reference and does not complete it.
     */
    @JvmField var deinitCompleter: CallbackToFutureAdapter.Completer<Any?>? = null

    /** Forgets every camera, so the runtime can start again. */
    fun reset() = synchronized(lock) {
        cameras.clear()
        releasingCameras.clear()
        deinitFuture = null
        deinitCompleter = null
    }
}
