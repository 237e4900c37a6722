/*
 * The timestamp comes straight from the tagged capture result on each call.
 */
package streamspec

import usecases.TaggedCaptureResult

/** Image info read from the capture result the image came with. */
class CaptureResultImageInfo(@JvmField val captureResult: TaggedCaptureResult) {
    fun getTimestamp(): Long = captureResult.timestamp
}
