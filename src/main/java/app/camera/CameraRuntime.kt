/*
 * Bundles a runtime's executor, thread, id cache, camera repository and init tracker; InitTask
 * fills the cache and the repository.
 */
package app.camera

import android.content.Context
import android.os.HandlerThread
import cameracore.CameraRepository
import java.util.concurrent.Executor

/** One camera runtime: its executor and thread, the cameras it knows and their state cache. */
open class CameraRuntime(@JvmField val executor: Executor, @JvmField val handlerThread: HandlerThread?) {
    @JvmField val cache = CameraCache()
    @JvmField val cameraRepository = CameraRepository()
    @JvmField val initTracker = InitTracker()
    /**
     * Stays null until InitTask runs.
     */
    @JvmField var context: Context? = null

    /**
     * registry and cameraExecutor return the same objects as the fields they read.
     */
    val registry: CameraRepository get() = cameraRepository
    val cameraExecutor: Executor get() = executor
}
