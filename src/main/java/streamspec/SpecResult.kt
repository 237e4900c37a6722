package streamspec

/** Suggested stream specs by use case, and the highest frame rate the new use cases allow. */
class SpecResult(@JvmField val maxFps: Int, @JvmField val streamSpecs: Map<Any?, Any?>)
