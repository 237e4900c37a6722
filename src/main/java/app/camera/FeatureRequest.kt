package app.camera

/** The features a session requires and the use cases they are resolved over. */
class FeatureRequest(@JvmField val features: Set<Any?>, @JvmField val useCases: List<Any?>)
