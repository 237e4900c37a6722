/*
 * Tracks one camera's use cases through a MultiRoleHolder keyed by the camera id, and rebuilds the
 * session builder from them on demand.
 */
package camera2

import app.holder.MultiRoleHolder
import cameraimpl.SessionBuilder
import logging.Logger2

/** One camera: its use cases' attach state and the session config built from the active ones. */
class CameraImplementation(@JvmField val cameraId: String) {
    @JvmField val useCaseRegistry = UseCaseRegistry(MultiRoleHolder(cameraId))
    @JvmField var sessionBuilder: SessionBuilder? = null

    /**
     * Every message is prefixed with the camera id and logged under the Camera2CameraImpl tag.
     */
    fun debugLog(message: String, t: Throwable?) = Logger2.debug("Camera2CameraImpl", "{Camera@$cameraId} $message", t)

    // The capture session gets the setups of the use cases that are both active and attached.
    fun updateCaptureSessionConfig() {
        // The old builder is replaced rather than merged, so the result reflects the registry at
        // the moment of the call.
        sessionBuilder = useCaseRegistry.state.getActiveAndAttachedBuilder()
    }

    /** [attachInfo] is the attach state's map of use case name to attach info. */
    class UseCaseRegistry(@JvmField val state: MultiRoleHolder) {
        @JvmField val attachInfo = state.secondary
    }
}
