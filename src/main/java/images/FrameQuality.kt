package images

/** How complete a decoded frame is. */
class FrameQuality(@JvmField val quality: Int, @JvmField val isFull: Boolean)
