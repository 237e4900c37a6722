package encoder

/** Hears an encoder's output format and its errors. */
interface EncoderListener {
    fun onOutputConfigUpdate(config: com.google.android.exoplayer2.trackselection.e_2)
    fun onEncodeError(failure: EncodeFailure?)
}
