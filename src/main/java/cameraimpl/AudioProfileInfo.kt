package cameraimpl

/** One audio profile of an encoder profile set. */
data class AudioProfileInfo(val mediaType: String, val codec: Int, val bitrate: Int, val sampleRate: Int, val channels: Int, val profile: Int)
