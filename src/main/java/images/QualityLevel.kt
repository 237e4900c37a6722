package images

/** How complete a (progressively) decoded image is. */
class QualityLevel(@JvmField val quality: Int, @JvmField val isFull: Boolean)
