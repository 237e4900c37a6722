package encoder

/** Video encoder settings: the rate frames play at and the rate they are captured at. */
class EncoderConfig(@JvmField val frameRate: Int, @JvmField val captureFps: Int)
