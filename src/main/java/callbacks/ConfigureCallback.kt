/*
 * Records a future's outcome as either result or failure and writes a Recorder log line for each.
 */
package callbacks

import futures.ResultCallback
import logging.Logger2

/**
 * Outcome of configuring an encoder session ([kind] 6) or of an audio source's work: keeps the
 * configured [result] or the [failure] for [owner] and logs it.
 */
class ConfigureCallback(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val session: Any?,
    flag: Boolean,
) : ResultCallback {
    /**
     * Both fields are volatile, so a thread other than the one running the callback sees the
     * stored outcome.
     */
    @JvmField @Volatile var result: Any? = null
    @JvmField @Volatile var failure: Throwable? = null

    override fun onSuccess(result: Any?) {
        this.result = result
        Logger2.debug("Recorder", "Encoder session $session configured: $result")
    }

    override fun onFailure(t: Throwable?) {
        failure = t
        Logger2.warn("Recorder", "Encoder session $session setup failed", t)
    }
}
