package recorder

/** The media settings a recording is set up with; [spec] holds the video part. */
class EncoderConfig(@JvmField val spec: Any?)
