package images

/** How complete a (progressively) decoded image is. */
typealias QualityLevel = FrameQuality
