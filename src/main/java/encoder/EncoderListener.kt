/*
 * Callbacks an encoder reports to: output format changes, and failures wrapped in EncodeFailure.
 */
package encoder

/** Hears an encoder's output format and its errors. */
interface EncoderListener {
    fun onOutputConfigUpdate(config: com.google.android.exoplayer2.trackselection.SharedCallback)
    fun onEncodeError(failure: EncodeFailure?)
}
