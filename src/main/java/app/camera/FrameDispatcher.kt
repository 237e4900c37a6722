/*
 * Holds the latest timestamp and stamps it into each frame request it sends.
 */
package app.camera

import processing.RotationKey
import video.FrameConsumer
import video.NativeFrameRequest

/** Hands the current frame to an output's consumer, its timestamp shifted by the output's key. */
class FrameDispatcher {
    @JvmField var timestamp = 0L

    // output is the (RotationKey, consumer) entry of the output; no consumer or output, no frame.
    fun dispatch(consumer: FrameConsumer?, output: Map.Entry<Any?, Any?>?) {
        if (consumer == null || output == null) return
        // A key that is not a RotationKey throws ClassCastException.
        val key = output.key as RotationKey
        // With timestamp 1000 and offset 200, ts is 800; with negate set it becomes -800.
        var ts = timestamp - key.offset
        if (key.negate) ts = -ts
        consumer.onFrame(NativeFrameRequest(ts, -1, 0, consumer))
    }
}
