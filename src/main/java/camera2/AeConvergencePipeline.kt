/*
 * Holds what the AE convergence step uses: the camera control, a scheduler, the timeout in
 * nanoseconds and a flag for whether precapture was triggered.
 */
package camera2

import java.util.concurrent.ScheduledExecutorService

/** The capture pipeline step that waits up to [timeoutNanos] for 3A to converge after an AE precapture. */
class AeConvergencePipeline(
    @JvmField val cameraControl: CaptureControl,
    @JvmField val scheduler: ScheduledExecutorService,
    @JvmField val timeoutNanos: Long,
) {
    @JvmField var precaptureTriggered = false
}
