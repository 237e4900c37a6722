/*
 * submit appends while holding the list's lock, so concurrent submitters keep every callback.
 */
package capture

/** Takes still captures; each submitted callback waits for the camera to run its capture. */
class StillCaptureProcessor {
    @JvmField val submitted = ArrayList<Any?>()

    fun submit(callback: Any?) { synchronized(submitted) { submitted.add(callback) } }
}
