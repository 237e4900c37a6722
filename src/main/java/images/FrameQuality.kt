package images

/** How complete a decoded frame is. */
class FrameQuality(quality: Int, isFull: Boolean)
