/*
 * Holds one immutable request id, read through getRequestId.
 */
package cameraimpl

/** One capture request of a submission. */
class CaptureSetup(private val requestId: Int) {
    fun getRequestId(): Int = requestId
}
