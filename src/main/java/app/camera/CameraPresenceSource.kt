/*
 * Holds the latest camera list together with the latest refresh error.
 */
package app.camera

import java.util.concurrent.Executor

/**
 * The cameras the platform lists, refreshed on [executor]; the latest list or the error of the
 * latest refresh is kept.
 */
open class CameraPresenceSource(@JvmField val cameraManager: Any?, @JvmField val executor: Executor) {
    @JvmField var cameras: List<CameraIdentifier>? = null
    @JvmField var error: Throwable? = null

    /**
     * Both fields are written under this object's monitor. A reader that also locks it never sees
     * one refresh's list paired with another refresh's error.
     */
    fun updateCameras(cameras: List<CameraIdentifier>?, error: Throwable?) {
        synchronized(this) {
            this.cameras = cameras
            this.error = error
        }
    }
}
