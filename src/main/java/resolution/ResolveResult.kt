package resolution

/** The outcome of the feature-group search: [Resolved] or [Unsupported]. */
sealed interface ResolveResult : FeatureGroupResolution
