// Stand-in for CameraX's Camera2 camera, the camera device of one id as the camera repository
// holds it: nothing is opened, and release closes the device at once.
package androidx.camera.camera2.internal

import cameracore.CameraInternal
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class Camera2CameraImpl(@JvmField val cameraId: String) : CameraInternal {
    @JvmField var closed = false

    /** Closes the device; the future settles once it is closed. */
    override fun release(): ListenableFuture<*> {
        closed = true
        // The future is done at once here; CameraX's future settles only after the device has
        // closed.
        return Futures.immediateFuture(null)
    }
}
