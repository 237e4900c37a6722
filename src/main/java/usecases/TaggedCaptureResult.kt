package usecases

import cameraimpl.TagMap

/** A capture result (absent for a reprocessed image) with its tags and timestamp. */
class TaggedCaptureResult(@JvmField val result: Any?, @JvmField val tags: TagMap, @JvmField val timestamp: Long)
